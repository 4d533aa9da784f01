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
 * Confirm handler for actions that affect every feed. Each repository call returns a count that is
 * used directly in the summary.
 */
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
        // The dialog is closed even when the action is then skipped, so a confirm during a refresh
        // or another job does nothing and reports nothing.
        setPendingHomeAction(pendingHomeActionState, null)
        // This guard stops a bulk delete from starting while a refresh or another busy operation
        // is running. Nothing here sets busyState, so the launched work does not mark itself busy.
        if (isRefreshing(isRefreshingState) || isBusy(busyState)) return
        scope.launch {
            runCatching {
                when (action) {
                    HomeAction.DELETE_READ -> repository.deleteAllReadEntries()
                    HomeAction.DELETE_ALL -> repository.deleteAllEntries()
                    HomeAction.DELETE_FEEDS -> repository.deleteAllFeeds()
                }
            }.onSuccess { count ->
                showInfoMessage(
                    when (action) {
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
        }
    }
}
