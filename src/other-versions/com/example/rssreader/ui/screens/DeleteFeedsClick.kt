package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the menu and marks DELETE_FEEDS as pending; the actual removal happens after that state
 * is handled.
 */
private fun deleteFeedsClick(
    topMenuExpanded: MutableState<Boolean>,
    pendingHomeAction: MutableState<HomeAction?>,
): () -> Unit {
    return {
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        pendingHomeAction.setPendingHomeAction(pendingAction = HomeAction.DELETE_FEEDS)
    }
}
