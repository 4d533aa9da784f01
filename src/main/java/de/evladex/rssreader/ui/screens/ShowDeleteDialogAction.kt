package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Returns a callback that sets the shared showDeleteDialog flag to true each time it runs.
 */
private fun ShowDeleteDialogAction(showDeleteDialog: MutableState<Boolean>): () -> Unit =
    { showDeleteDialog.value = true }
