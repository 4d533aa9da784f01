package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.rssreader.R
import com.example.rssreader.data.errors.toUserMessage
import com.example.rssreader.data.repository.FeedRepository
import java.util.concurrent.CancellationException

private suspend fun loadDiagnostics(
    busy: MutableState<Boolean>,
    repository: FeedRepository,
    context: Context,
    diagnosticsText: MutableState<String>,
    errorMessage: MutableState<String?>,
) {
    // Busy stays set until the snapshot either succeeds or fails.
    busy.setBusy(active = true)
    runCatching {
        repository.diagnosticsSnapshot()
    }.onSuccess { diagnostics ->
        diagnosticsText.setDiagnosticsText(
            formatDiagnosticsSummary(
                context,
                diagnostics,
                currentAppVersionLabel(context = context),
            ),
        )
    }.onFailure { error ->
        // Cancellation is not reported to the user
        if (error !is CancellationException) {
            // Other failures become a user message, with the generic diagnostics failure text as
            // fallback.
            errorMessage.setErrorMessage(error.toUserMessage(context.getString(R.string.home_diagnostics_failed)))
        }
    }
    // Not reached if the coroutine is cancelled at suspension, since the rethrow skips it;
    // otherwise busy is cleared after both success and failure.
    busy.setBusy(active = false)
}
