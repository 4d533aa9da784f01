package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** True while the destructive delete confirmation dialog is shown. */
internal object DeleteDialogInitializer : () -> MutableState<Boolean> {
    /**
     * Starts hidden; the delete action must open it explicitly.
     */
    override fun invoke() = mutableStateOf(false)
}
