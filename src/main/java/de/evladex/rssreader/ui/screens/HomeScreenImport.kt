/*
 * Imports feeds from an OPML file at a content URI into the feed repository, raising the busy and
 * in-progress flags for the duration and reporting either a formatted result message or a
 * user-facing error. A progress-status coroutine runs alongside the import and is given this
 * import's token, taken from a shared counter.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun importOpml(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    importInProgress: MutableState<Boolean>,
    importStatusText: MutableState<String?>,
    importDialogToken: MutableIntState,
    context: Context,
    repository: FeedRepository,
    uri: Uri,
    importResultMessage: MutableState<String?>,
    errorMessage: MutableState<String?>,
) {
    busy.value = true
    importInProgress.value = true
    importStatusText.value = null
    // Each import takes the next counter value as its token, e.g. counter 4 becomes token 5 here,
    // and the finally block later sets 6.
    val token = importDialogToken.intValue + 1
    importDialogToken.intValue = token
    // Launched separately so the status display runs alongside the import rather than after it.
    scope.launch {
        showImportInProgressStatus(token, context, importDialogToken, importStatusText)
    }
    try {
        // runCatching also captures cancellation, so the result is inspected instead of
        // propagating.
        val result = runCatching {
            importOpmlFromUri(
                context = context,
                repository = repository,
                uri = uri,
            )
        }
        if (result.isSuccess) {
            importResultMessage.value = formatImportResultDialogMessage(result.getOrThrow(), context)
        }
        val e = result.exceptionOrNull()
        // A cancelled import sets no error message; it only resets the state below.
        if (e != null && e !is CancellationException) {
            errorMessage.value = e.toUserMessage(
                context.getString(R.string.home_opml_import_failed),
            )
        }
    } finally {
        // Moving the token past this import's value stops its progress updates.
        importDialogToken.intValue = token + 1
        // Runs in finally so the flags clear on success, failure and cancellation alike.
        importStatusText.value = null
        importInProgress.value = false
        busy.value = false
    }
}
