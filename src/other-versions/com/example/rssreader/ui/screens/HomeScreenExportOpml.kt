package com.example.rssreader.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.rssreader.R
import com.example.rssreader.data.errors.toUserMessage
import com.example.rssreader.data.repository.FeedRepository
import java.util.concurrent.CancellationException

/**
 * Writes the OPML export to the chosen uri. Success shows a count summary, and a failure sets
 * errorMessage.
 */
private suspend fun homeScreenExportOpml(
    busy: MutableState<Boolean>,
    context: Context,
    repository: FeedRepository,
    uri: Uri,
    showInfoMessage: (String) -> Unit,
    errorMessage: MutableState<String?>
) {
    // Set before the write starts, so the screen is busy for the whole export.
    busy.value = true
    runCatching {
        exportOpmlToUri(
            context = context,
            repository = repository,
            uri = uri
        )
    }
        .onSuccess { exportedCount ->
            showInfoMessage(
                formatExportSummary(
                    context = context,
                    exportedCount = exportedCount
                )
            )
        }
        .onFailure { throwable ->
            if (throwable !is CancellationException) {
                // The string passed in is the fallback used by toUserMessage. A cancellation
                // leaves errorMessage unchanged.
                errorMessage.value = throwable.toUserMessage(
                    context.getString(R.string.home_opml_export_failed)
                )
            }
        }
    // Cleared after both success and a caught failure, so the screen does not stay busy.
    busy.value = false
}
