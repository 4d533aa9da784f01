/*
 * Callback that hides the delete confirmation dialog by setting its flag to false.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissDeleteDialog(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = setShowDeleteDialog(showDeleteDialog, false)
}
