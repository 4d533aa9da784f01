/*
 * Click handler that confirms a home delete action. It closes the confirmation, runs the matching
 * repository delete in a coroutine and reports the outcome. The busy flag is set before the launch
 * and cleared once the delete returns or throws, so any confirm that arrives in between is
 * ignored. On success, the returned count becomes a summary built from that action's singular and
 * plural labels. On failure other than cancellation, a user-facing message with a delete-failed
 * fallback goes into the error state.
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

private class HomeActionConfirmClick(
    private val action: HomeAction,
    private val scope: CoroutineScope,
    private val pendingHomeAction: MutableState<HomeAction?>,
    private val isRefreshing: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // This is cleared first, so the confirmation is dismissed even when the guard below
        // ignores the action.
        pendingHomeAction.value = null
        // Ignore the action while a refresh or another operation is running
        if (isRefreshing.value || busy.value) return
        // The flag is set synchronously before the launch, so a repeated click is rejected even
        // before the coroutine starts.
        busy.value = true
        scope.launch {
            // Whichever branch runs, its returned value becomes affectedCount, which is passed to
            // formatDeleteSummary on success.
            val result = runCatching {
                when (action) {
                    HomeAction.DELETE_READ -> repository.deleteAllReadEntries()
                    HomeAction.DELETE_ALL -> repository.deleteAllEntries()
                    HomeAction.DELETE_FEEDS -> repository.deleteAllFeeds()
                }
            }
            // The flag is cleared before any message is shown, for success, failure and caught
            // cancellation alike.
            busy.value = false
            result.onSuccess { affectedCount ->
                showInfoMessage(
                    when (action) {
                        HomeAction.DELETE_READ -> formatDeleteSummary(
                            count = affectedCount,
                            singular = context.getString(R.string.home_read_entry_label_singular),
                            plural = context.getString(R.string.home_read_entry_label_plural),
                            verb = context.getString(R.string.home_suffix_deleted)
                        )

                        HomeAction.DELETE_ALL -> formatDeleteSummary(
                            count = affectedCount,
                            singular = context.getString(R.string.home_entry_label_singular),
                            plural = context.getString(R.string.home_entry_label_plural),
                            verb = context.getString(R.string.home_suffix_deleted)
                        )

                        HomeAction.DELETE_FEEDS -> formatDeleteSummary(
                            count = affectedCount,
                            singular = context.getString(R.string.home_feed_label_singular),
                            plural = context.getString(R.string.home_feed_label_plural),
                            verb = context.getString(R.string.home_suffix_deleted)
                        )
                    }
                )
            }
            // A cancelled coroutine leaves the error state untouched.
            result.onFailure { error ->
                if (error is CancellationException) return@onFailure
                errorMessage.value = error.toUserMessage(context.getString(
                    R.string.home_delete_failed))
            }
        }
    }
}
