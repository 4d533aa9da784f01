package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler for the bulk-action dialog. It clears only the pending action.
 */
private class ClearPendingHomeAction(
    private val pendingHomeActionState: MutableState<HomeAction?>
) : () -> Unit {
    override fun invoke() {
        setPendingHomeAction(pendingHomeActionState, null)
    }
}
