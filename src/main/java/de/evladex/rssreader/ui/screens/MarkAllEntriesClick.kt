/*
 * Implements a no-argument function, so an instance can be passed straight in as a menu click
 * handler. Each call closes the top menu at once. It then launches a coroutine on the given scope
 * that marks all entries read or unread, depending on read. It finishes by showing either a
 * summary built from the returned count or an error text in errorMessage.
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

/**
 * Top-menu "mark all read" ([read] true) or "mark all unread": closes the menu, marks every entry
 * and reports the count or the error.
 */
internal class MarkAllEntriesClick(
    private val read: Boolean,
    private val scope: CoroutineScope,
    private val topMenuExpanded: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The menu is closed before the coroutine starts, so it disappears while the repository
        // call is still running.
        topMenuExpanded.value = false
        scope.launch {
            runCatching {
                // The count the repository returns is turned into the info message, together with
                // the singular and plural entry labels and the marked-read or marked-unread
                // suffix.
                if (read) repository.markAllRead() else repository.markAllUnread()
            }.onSuccess { count ->
                showInfoMessage(
                    formatDeleteSummary(
                        count = count,
                        singular = context.getString(R.string.home_entry_label_singular),
                        plural = context.getString(R.string.home_entry_label_plural),
                        verb = context.getString(
                            if (read) R.string.home_suffix_marked_read else R.string.home_suffix_marked_unread,
                        ),
                    ),
                )
            }.onFailure { error ->
                if (error is CancellationException) return@onFailure
                // Cancellation is skipped so it never shows up as an error. Any other failure is
                // converted by toUserMessage, with the mark-failed string passed in.
                errorMessage.value = error.toUserMessage(context.getString(R.string.home_entries_mark_failed))
            }
        }
    }
}
