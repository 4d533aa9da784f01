/*
 * Closes the top menu, then fetches a diagnostics snapshot from the repository in a coroutine
 * launched on the given scope and formats it, with the app version label, into display text. The
 * busy flag is raised while the fetch runs. Success fills diagnosticsText, and failure fills
 * errorMessage, using a localized fallback message.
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

internal class DiagnosticsMenuClick(
    private val scope: CoroutineScope,
    private val topMenuExpanded: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val context: Context,
    private val diagnosticsText: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        topMenuExpanded.value = false
        scope.launch {
            busy.value = true
            // runCatching also catches cancellation, so onFailure filters it out and leaves
            // errorMessage unchanged.
            runCatching {
                repository.diagnosticsSnapshot()
            }.onSuccess { snapshot ->
                diagnosticsText.value = formatDiagnosticsSummary(
                    context,
                    snapshot,
                    currentAppVersionLabel(context),
                )
            }.onFailure { error ->
                if (error is CancellationException) return@onFailure
                errorMessage.value = error.toUserMessage(context.getString(R.string.home_diagnostics_failed))
            }
            // Runs after success, failure or a caught cancellation alike.
            busy.value = false
        }
    }
}
