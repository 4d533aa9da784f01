package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.rssreader.R
import com.example.rssreader.data.errors.toUserMessage
import com.example.rssreader.data.repository.FeedRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Confirm handler for a per-feed action, used as a plain () -> Unit callback. The action and feed
 * id are fixed at construction, so the handler still knows what to do after the pending state is
 * cleared.
 */
private class FeedActionConfirm(
    private val action: FeedConfirmAction,
    private val feedId: Long,
    private val scope: CoroutineScope,
    private val pendingFeedActionState: MutableState<FeedConfirmAction?>,
    private val pendingFeedActionIdState: MutableState<Long?>,
    private val repository: FeedRepository,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessageState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // The pending action and id are cleared before the launch, so the dialog closes at once
        // and a second tap finds nothing pending, even while the delete is still running.
        setPendingFeedAction(pendingFeedActionState, null)
        setPendingFeedActionId(pendingFeedActionIdState, null)
        scope.launch {
            // runCatching also catches coroutine cancellation, which is why onFailure filters it
            // out instead of reporting it as an error.
            runCatching {
                when (action) {
                    FeedConfirmAction.DELETE_READ -> repository.deleteFeedReadEntries(feedId)
                    FeedConfirmAction.DELETE_ALL -> repository.deleteFeedEntries(feedId)
                    FeedConfirmAction.DELETE_FEED -> repository.deleteFeed(feedId)
                }
            }.onSuccess { count ->
                showInfoMessage(
                    when (action) {
                        // The cast assumes the entry-delete calls return an Int count. If they
                        // return anything else, the cast throws inside onSuccess, outside
                        // runCatching.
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
                        // The message always reports a count of one, because a single feed was
                        // removed whatever deleteFeed returns.
                        FeedConfirmAction.DELETE_FEED -> formatDeleteSummary(
                            1,
                            context.getString(R.string.home_feed_label_singular),
                            context.getString(R.string.home_feed_label_plural),
                            context.getString(R.string.home_suffix_deleted)
                        )
                    }
                )
            }
                .onFailure { throwable ->
                    if (throwable !is CancellationException) {
                        // Only the error state is set. The pending state was already cleared, so a
                        // failure does not reopen the dialog.
                        setErrorMessage(
                            errorMessageState,
                            throwable.toUserMessage(context.getString(R.string.home_action_failed))
                        )
                    }
                }
        }
    }
}
