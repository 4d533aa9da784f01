/*
 * Resets a feed's updated-at value through the repository and reports the outcome: a fixed info
 * message on success, or a user message written to errorMessage on failure.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository

import java.util.concurrent.CancellationException

internal suspend fun resetFeedUpdatedAt(
    repository: FeedRepository,
    feedId: Long,
    showInfoMessage: (String) -> Unit,
    context: Context,
    errorMessage: MutableState<String?>,
) {
    runCatching { repository.resetFeedUpdatedAt(feedId) }
        .onSuccess { showInfoMessage(context.getString(R.string.home_feed_reset_updated_at_success)) }
        .onFailure { error ->
            if (error is CancellationException) {
                // When the calling coroutine is cancelled, nothing is shown or stored, and this
                // non-local return leaves the function quietly.
                return
            }
            errorMessage.value = error.toUserMessage(
                context.getString(
                    R.string.home_feed_reset_updated_at_failed
                )
            )
        }
}
