package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the menu and records DELETE_READ as pending, so the delete only runs once it is confirmed
 * elsewhere.
 */
private fun deleteReadClick(
    topMenuExpanded: MutableState<Boolean>,
    pendingHomeAction: MutableState<HomeAction?>,
): () -> Unit {
    return {
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        pendingHomeAction.setPendingHomeAction(pendingAction = HomeAction.DELETE_READ)
    }
}
