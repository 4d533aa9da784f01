/*
 * Callback that dismisses any pending home action by setting its state to null.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.ui.screens.HomeAction

/**
 * Implements () -> Unit so it can be passed wherever a no-argument callback is expected.
 */
private class ClearPendingHomeAction(
    private val pendingHomeActionState: MutableState<HomeAction?>
) : () -> Unit {
    override fun invoke() {
        pendingHomeActionState.setPendingHomeAction(pendingAction = null)
    }
}
