/*
 * Runs a confirmed app-wide delete (read entries, all entries or all feeds) and reports the
 * result. Invoking it always clears the pending home action, then returns early if isRefreshing or
 * busy is set. Otherwise it sets busy, launches a coroutine on the scope, and resets busy once the
 * repository call finishes, whether the call succeeded or threw. A successful count becomes a
 * localized summary passed to showInfoMessage. A failure other than cancellation becomes a user
 * message in errorMessage.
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

internal class HomeActionHandler(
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
        // The pending action is cleared even when the guard below skips the delete, so a rejected
        // confirmation is dropped rather than kept.
        pendingHomeAction.value = null
        // Skip while a refresh or another operation is running
        if (isRefreshing.value || busy.value) return
        // busy is set before launch, so a second invoke arriving before the coroutine runs is
        // already rejected by the guard.
        busy.value = true
        scope.launch {
            val result = runCatching {
                when (action) {
                    HomeAction.DELETE_READ -> repository.deleteAllReadEntries()
                    HomeAction.DELETE_ALL -> repository.deleteAllEntries()
                    HomeAction.DELETE_FEEDS -> repository.deleteAllFeeds()
                }
            }
            // busy is reset before the result is handled, on both paths, because runCatching has
            // already absorbed any exception, cancellation included.
            busy.value = false
            result.onSuccess { count ->
                val message = when (action) {
                    // Here count is passed on without a cast, and every action uses the plain
                    // deleted suffix.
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
                showInfoMessage(message)
            }
            result.onFailure { error ->
                if (error is CancellationException) return@onFailure
                errorMessage.value = error.toUserMessage(
                    context.getString(R.string.home_delete_failed)
                )
            }
        }
    }
}
