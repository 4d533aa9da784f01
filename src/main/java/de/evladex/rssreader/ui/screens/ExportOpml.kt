/*
 * Exports feeds as OPML to the chosen Uri while the busy flag is set. On success it shows a
 * summary built from the exported count. On failure it shows a user-facing error message.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository

import java.util.concurrent.CancellationException

internal suspend fun exportOpml(
    busyState: MutableState<Boolean>,
    context: Context,
    repository: FeedRepository,
    uri: Uri,
    showInfoMessage: (String) -> Unit,
    errorMessageState: MutableState<String?>
) {
    setBusy(busyState, true)
    // runCatching also catches cancellation, so the failure branch skips CancellationException to
    // avoid showing an error message for it.
    runCatching { exportOpmlToUri(context, repository, uri) }
        .onSuccess { count ->
            showInfoMessage(formatExportSummary(context, count))
        }
        .onFailure { error ->
            if (error is CancellationException) return@onFailure
            setErrorMessage(
                errorMessageState,
                error.toUserMessage(context.getString(R.string.home_opml_export_failed))
            )
        }
    // Runs after success, failure or cancellation alike, because runCatching catches every
    // Throwable.
    setBusy(busyState, false)
}
