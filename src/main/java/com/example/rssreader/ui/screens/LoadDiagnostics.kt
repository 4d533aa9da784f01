/*
 * Fetches a diagnostics snapshot from the repository and writes either a formatted summary or a
 * user error message into Compose state, with the busy flag set for the duration.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.currentAppVersionLabel
import de.evladex.rssreader.ui.screens.formatDiagnosticsSummary
import de.evladex.rssreader.ui.screens.setBusy
import de.evladex.rssreader.ui.screens.setErrorMessage
import java.util.concurrent.CancellationException

internal suspend fun loadDiagnostics(
    busy: MutableState<Boolean>,
    repository: FeedRepository,
    context: Context,
    diagnosticsText: MutableState<String?>,
    errorMessage: MutableState<String?>,
) {
    // Busy is raised before the repository call so the UI reflects the pending work.
    setBusy(busy, true)
    runCatching {
        repository.diagnosticsSnapshot()
    }.onSuccess { diagnostics ->
        setDiagnosticsText(
            diagnosticsText,
            formatDiagnosticsSummary(
                context,
                diagnostics,
                currentAppVersionLabel(context = context),
            ),
        )
    }.onFailure { error ->
        // Cancellation is not reported to the user
        if (error !is CancellationException) {
            // The home_diagnostics_failed text is passed to toUserMessage together with the caught
            // error.
            setErrorMessage(errorMessage, error.toUserMessage(context.getString(R.string.home_diagnostics_failed)))
        }
    }
    // Runs after either outcome, including a swallowed cancellation, because runCatching keeps
    // snapshot failures from escaping, so busy is not left set.
    setBusy(busy, false)
}
