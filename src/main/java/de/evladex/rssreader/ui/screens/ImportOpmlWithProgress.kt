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

/**
 * Sets busy and import flags for the whole run; the finally block always clears them, even when
 * the import fails or is cancelled.
 */
internal suspend fun importOpmlWithProgress(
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
    // A new token marks this import run so the progress job can tell whether it is still current.
    val dialogToken = importDialogToken.intValue + 1
    importDialogToken.intValue = dialogToken
    scope.launch {
        showImportInProgressStatus(dialogToken, context, importDialogToken, importStatusText)
    }
    try {
        // Failures other than cancellation are caught here rather than thrown, so the caller only
        // sees results through importResultMessage or errorMessage; cancellation is passed on.
        runCatching { importOpmlFromUri(context, repository, uri) }
            .onSuccess { importResultMessage.value = formatImportResultDialogMessage(it, context) }
            .onFailure { throwable: Throwable ->
                if (throwable is CancellationException) throw throwable
                errorMessage.value = throwable.toUserMessage(context.getString(R.string.home_opml_import_failed))
            }
    } finally {
        // Clearing the status text here keeps a stale progress line from showing after the run
        // ends.
        importStatusText.value = null
        importInProgress.value = false
        busy.value = false
    }
}
