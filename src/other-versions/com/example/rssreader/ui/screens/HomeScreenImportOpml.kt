package com.example.rssreader.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.rssreader.R
import com.example.rssreader.data.errors.toUserMessage
import com.example.rssreader.data.repository.FeedRepository
import java.util.concurrent.CancellationException

/**
 * Reads OPML from the uri into the repository. The result goes to importResultMessage for a
 * dialog, not to a short info message.
 */
private suspend fun homeScreenImportOpml(
    busy: MutableState<Boolean>,
    importInProgress: MutableState<Boolean>,
    context: Context,
    repository: FeedRepository,
    uri: Uri,
    importResultMessage: MutableState<String?>,
    errorMessage: MutableState<String?>
) {
    busy.value = true
    // importInProgress is set in addition to busy, so import-specific display can tell an import
    // apart from other busy work.
    importInProgress.value = true
    runCatching {
        importOpmlFromUri(
            context = context,
            repository = repository,
            uri = uri
        )
    }
        .onSuccess { result ->
            importResultMessage.value = formatImportResultDialogMessage(result, context)
        }
        .onFailure { throwable ->
            if (throwable !is CancellationException) {
                // Cancellation leaves errorMessage unchanged, so no failure dialog appears for it.
                errorMessage.value = throwable.toUserMessage(
                    context.getString(R.string.home_opml_import_failed)
                )
            }
        }
    // Flags are cleared in reverse order of setting, after success or a caught failure.
    importInProgress.value = false
    busy.value = false
}
