/*
 * Shows a snackbar message that replaces whichever snackbar is currently displayed.
 */
package com.example.rssreader.ui.screens

import androidx.compose.material3.SnackbarHostState

internal suspend fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // Dismissing first lets the new message show at once instead of queuing.
    snackbarHostState.currentSnackbarData?.dismiss()
    snackbarHostState.showSnackbar(message = message)
}
