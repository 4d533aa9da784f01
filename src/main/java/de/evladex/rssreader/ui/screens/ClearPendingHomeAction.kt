/*
 * Callable that clears the pending home action by setting its state to null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearPendingHomeAction(
    private val pendingHomeAction: MutableState<HomeAction?>
) : () -> Unit {
    override fun invoke() {
        pendingHomeAction.value = null
    }
}
