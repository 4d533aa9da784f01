/*
 * A composable that takes no parameters and draws nothing.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.Composable

@Composable
internal fun DocumentImportExportEmptyContent() {
    // Intentionally empty.
}
