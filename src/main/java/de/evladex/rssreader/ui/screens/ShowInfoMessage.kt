/*
 * Shows a snackbar message, replacing any snackbar already on screen.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showInfoMessage(snackbarHostState: SnackbarHostState, message: String) {
    // Dismissing first keeps the new message from waiting behind the current one.
    snackbarHostState.currentSnackbarData?.dismiss()
    snackbarHostState.showSnackbar(message)
}
