package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Null hides the diagnostics dialog.
 */
internal fun setDiagnosticsText(diagnosticsText: MutableState<String?>, text: String?) {
    diagnosticsText.value = text
}
