/*
 * Function object that clears the diagnostics text by setting its state to null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

private class ClearDiagnosticsTextLambda(private val diagnosticsText: MutableState<String?>) :
    () -> Unit {
    override fun invoke() {
        diagnosticsText.value = null
    }
}
