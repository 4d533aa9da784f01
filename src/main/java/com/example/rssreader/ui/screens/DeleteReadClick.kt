/*
 * Builds a click handler that, each time it runs, collapses the top menu and then stores
 * DELETE_READ in the pending home action state.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.ui.screens.HomeAction

internal fun deleteReadClick(
    topMenuExpanded: MutableState<Boolean>,
    pendingHomeAction: MutableState<HomeAction?>,
): () -> Unit {
    return {
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        pendingHomeAction.setPendingHomeAction(pendingAction = HomeAction.DELETE_READ)
    }
}
