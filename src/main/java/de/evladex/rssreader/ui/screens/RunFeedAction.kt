/*
 * Carries out a confirmed feed action against the repository and turns the outcome into a message.
 * The first when block yields a count, which the second when block passes to formatDeleteSummary
 * together with labels chosen for the action. Any failure other than cancellation becomes a user
 * message in errorMessage.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository

import java.util.concurrent.CancellationException

internal suspend fun runFeedAction(
    action: FeedConfirmAction,
    repository: FeedRepository,
    feedId: Long,
    showInfoMessage: (String) -> Unit,
    context: Context,
    errorMessage: MutableState<String?>,
) {
    runCatching {
        when (action) {
            FeedConfirmAction.DELETE_READ -> repository.deleteFeedReadEntries(feedId)
            FeedConfirmAction.DELETE_ALL -> repository.deleteFeedEntries(feedId)
            // Deleting the feed returns no count here, so this branch yields 1, giving every
            // branch of the when block a numeric result for onSuccess.
            FeedConfirmAction.DELETE_FEED -> {
                repository.deleteFeed(feedId)
                1
            }
        }
    }.onSuccess { count ->
        val message = when (action) {
            // For example, if deleteFeedReadEntries returns 3, the summary gets count 3 with the
            // read-entry singular and plural labels and the deleted-in-feed suffix.
            FeedConfirmAction.DELETE_READ -> formatDeleteSummary(
                count = count,
                singular = context.getString(R.string.home_read_entry_label_singular),
                plural = context.getString(R.string.home_read_entry_label_plural),
                verb = context.getString(R.string.home_suffix_deleted_in_feed),
            )

            FeedConfirmAction.DELETE_ALL -> formatDeleteSummary(
                count = count,
                singular = context.getString(R.string.home_entry_label_singular),
                plural = context.getString(R.string.home_entry_label_plural),
                verb = context.getString(R.string.home_suffix_deleted_in_feed),
            )

            FeedConfirmAction.DELETE_FEED -> {
                // Uses a fixed count of 1 and the plain deleted suffix, because the feed itself
                // was removed rather than entries within it.
                formatDeleteSummary(
                    count = 1,
                    singular = context.getString(R.string.home_feed_label_singular),
                    plural = context.getString(R.string.home_feed_label_plural),
                    verb = context.getString(R.string.home_suffix_deleted),
                )
            }
        }
        showInfoMessage(message)
    }.onFailure { error ->
        if (error is CancellationException) {
            // A cancelled coroutine reports nothing; this non-local return skips setting
            // errorMessage.
            return
        }
        errorMessage.value = error.toUserMessage(context.getString(R.string.home_action_failed))
    }
}
