/*
 * Deletes a feed in a coroutine launched on the given scope, with the loading flag set around the
 * work. Success closes the delete dialog, then calls onDone; failures other than cancellation
 * become a user-facing message.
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

/** Deletes the feed and calls [onDone] on success; other failures are shown as an error message. */
internal class DeleteFeedLauncher(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val feedId: Long?,
    private val onDone: () -> Unit,
    private val showDeleteDialog: MutableState<Boolean>,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            setLoading(loading, true)
            // A null feedId throws inside runCatching and is reported like any other failure.
            val result = runCatching { repository.deleteFeed(feedId!!) }
            if (result.isSuccess) {
                setShowDeleteDialog(showDeleteDialog, false)
                onDone()
            }
            // On failure the dialog stays open; cancellation is caught too but shows no message.
            result.exceptionOrNull()?.let { throwable ->
                if (throwable !is CancellationException) {
                    val generic = context.getString(R.string.feed_config_delete_failed)
                    setErrorMessage(errorMessage, throwable.toUserMessage(generic))
                }
            }
            // Runs after both outcomes, so loading is cleared on success and failure alike.
            setLoading(loading, false)
        }
    }
}
