/*
 * Writes the delete-dialog flag into the caller's Compose state.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun setShowDeleteDialog(showDeleteDialog: MutableState<Boolean>, value: Boolean) {
    showDeleteDialog.value = value
}
