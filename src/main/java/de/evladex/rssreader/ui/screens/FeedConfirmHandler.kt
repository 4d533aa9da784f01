/*
 * Runs a confirmed delete for one feed and reports the result. Invoking it first clears the
 * pending action and feed id state. It then launches a coroutine on the given scope that calls the
 * repository method matching the action for the stored feed id. A successful result is turned into
 * a localized summary through formatDeleteSummary and passed to showInfoMessage. Any failure other
 * than cancellation is written to errorMessage as a user message. Unlike HomeActionHandler, it
 * checks and sets no busy or refreshing flag before launching.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FeedConfirmHandler(
    private val action: FeedConfirmAction,
    private val feedId: Long,
    private val scope: CoroutineScope,
    private val pendingFeedAction: MutableState<FeedConfirmAction?>,
    private val pendingFeedActionId: MutableState<Long?>,
    private val repository: FeedRepository,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Pending state is cleared before the coroutine starts, so it is already empty while the
        // delete runs, whatever the outcome.
        pendingFeedAction.value = null
        pendingFeedActionId.value = null
        scope.launch {
            // runCatching captures every exception from the repository call, including
            // cancellation, which is filtered out in onFailure.
            val result = runCatching {
                when (action) {
                    FeedConfirmAction.DELETE_READ -> repository.deleteFeedReadEntries(feedId)
                    FeedConfirmAction.DELETE_ALL -> repository.deleteFeedEntries(feedId)
                    FeedConfirmAction.DELETE_FEED -> repository.deleteFeed(feedId)
                }
            }
            result.onSuccess { count ->
                val message = when (action) {
                    // The untyped result is cast to Int for the two entry-deleting actions, and
                    // both use the in-feed suffix rather than the plain deleted suffix.
                    FeedConfirmAction.DELETE_READ -> formatDeleteSummary(
                        count as Int,
                        context.getString(R.string.home_read_entry_label_singular),
                        context.getString(R.string.home_read_entry_label_plural),
                        context.getString(R.string.home_suffix_deleted_in_feed)
                    )
                    FeedConfirmAction.DELETE_ALL -> formatDeleteSummary(
                        count as Int,
                        context.getString(R.string.home_entry_label_singular),
                        context.getString(R.string.home_entry_label_plural),
                        context.getString(R.string.home_suffix_deleted_in_feed)
                    )
                    // Deleting a feed removes exactly one feed
                    FeedConfirmAction.DELETE_FEED -> formatDeleteSummary(
                        1,
                        context.getString(R.string.home_feed_label_singular),
                        context.getString(R.string.home_feed_label_plural),
                        context.getString(R.string.home_suffix_deleted)
                    )
                }
                showInfoMessage(message)
            }
            result.onFailure { error ->
                if (error is CancellationException) return@onFailure
                errorMessage.value = error.toUserMessage(
                    context.getString(R.string.home_action_failed)
                )
            }
        }
    }
}
