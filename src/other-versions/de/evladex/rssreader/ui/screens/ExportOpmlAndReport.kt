package de.evladex.rssreader.ui.screens

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository

import java.util.concurrent.CancellationException

/**
 * Writes OPML to the URI and reports the exported count or an error, holding busy meanwhile.
 */
private suspend fun exportOpmlAndReport(
    context: Context,
    repository: FeedRepository,
    uri: Uri,
    showInfoMessage: (String) -> Unit,
    errorMessage: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    // While busy is true, home actions ignore clicks.
    busy.value = true
    runCatching {
        exportOpmlToUri(context, repository, uri)
    }.onSuccess { count ->
        showInfoMessage(formatExportSummary(context, count))
    }.onFailure { error ->
        if (error is CancellationException) return@onFailure
        errorMessage.value = error.toUserMessage(context.getString(R.string.home_opml_export_failed))
    }
    // Reached after success, failure or cancellation, because runCatching catches every throwable.
    busy.value = false
}
