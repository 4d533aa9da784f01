package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the menu and marks DELETE_ALL as pending rather than deleting at once.
 */
private fun deleteAllClick(
    topMenuExpanded: MutableState<Boolean>,
    pendingHomeAction: MutableState<HomeAction?>,
): () -> Unit {
    return {
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        pendingHomeAction.setPendingHomeAction(pendingAction = HomeAction.DELETE_ALL)
    }
}
