/*
 * Shows snackbars queued in the given SnackbarHostState through the Material 3 host.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun SnackbarHostContent(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}
