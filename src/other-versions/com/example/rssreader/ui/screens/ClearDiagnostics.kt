package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Clears the diagnostics text. Null means nothing to show.
 */
private class ClearDiagnostics(
    private val diagnosticsTextState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setDiagnosticsText(diagnosticsTextState, null)
    }
}
