/*
 * Runs a confirmed bulk delete across all feeds. Invoking it clears the pending home action and
 * returns early if a refresh or other busy operation is active. Otherwise it sets busy and
 * launches a coroutine that calls the repository delete matching the action. The returned count is
 * formatted into an info message, and a non-cancellation failure becomes an error message. Busy is
 * reset once the work ends.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.HomeAction
import de.evladex.rssreader.ui.screens.formatDeleteSummary
import de.evladex.rssreader.ui.screens.setErrorMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class HomeActionConfirm(
    private val action: HomeAction,
    private val scope: CoroutineScope,
    private val pendingHomeActionState: MutableState<HomeAction?>,
    private val isRefreshingState: MutableState<Boolean>,
    private val busyState: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessageState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // The pending action is cleared even when the guard below returns early, so a blocked
        // delete is dropped rather than kept for later.
        pendingHomeActionState.setPendingHomeAction(pendingAction = null)
        // This guard stops a bulk delete from starting while a refresh or another busy operation
        // is running; the delete marks itself busy while it runs.
        if (isRefreshing(isRefreshingState) || isBusy(busyState)) return
        // Busy is set synchronously before launching, so a second invoke made before the coroutine
        // starts already sees it and returns.
        busyState.value = true
        scope.launch {
            // runCatching captures any exception, cancellation included, as a failed Result so the
            // code after it still runs.
            runCatching {
                when (action) {
                    HomeAction.DELETE_READ -> repository.deleteAllReadEntries()
                    HomeAction.DELETE_ALL -> repository.deleteAllEntries()
                    HomeAction.DELETE_FEEDS -> repository.deleteAllFeeds()
                }
            }.onSuccess { count ->
                showInfoMessage(
                    when (action) {
                        // The repository count is used directly for every action, so feed deletes
                        // report how many feeds were removed rather than a fixed number.
                        HomeAction.DELETE_READ -> formatDeleteSummary(
                            count,
                            context.getString(R.string.home_read_entry_label_singular),
                            context.getString(R.string.home_read_entry_label_plural),
                            context.getString(R.string.home_suffix_deleted)
                        )
                        HomeAction.DELETE_ALL -> formatDeleteSummary(
                            count,
                            context.getString(R.string.home_entry_label_singular),
                            context.getString(R.string.home_entry_label_plural),
                            context.getString(R.string.home_suffix_deleted)
                        )
                        HomeAction.DELETE_FEEDS -> formatDeleteSummary(
                            count,
                            context.getString(R.string.home_feed_label_singular),
                            context.getString(R.string.home_feed_label_plural),
                            context.getString(R.string.home_suffix_deleted)
                        )
                    }
                )
            }
                .onFailure { throwable ->
                    if (throwable !is CancellationException) {
                        setErrorMessage(
                            errorMessageState,
                            throwable.toUserMessage(context.getString(R.string.home_delete_failed))
                        )
                    }
                }
            // Because runCatching holds any exception, this reset runs after both success and
            // failure, freeing the guard for the next refresh or delete.
            busyState.value = false
        }
    }
}
