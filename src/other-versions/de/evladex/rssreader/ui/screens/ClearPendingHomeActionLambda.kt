package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Dismisses the confirmation without running the pending action.
 */
private class ClearPendingHomeActionLambda(private val pendingHomeAction: MutableState<HomeAction?>) :
    () -> Unit {
    override fun invoke() {
        pendingHomeAction.value = null
    }
}
