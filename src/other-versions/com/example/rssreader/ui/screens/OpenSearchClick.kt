package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

private fun openSearchClick(
    onOpenSearch: () -> Unit,
    topMenuExpanded: MutableState<Boolean>,
): () -> Unit {
    return {
        // The menu is collapsed before navigating so it is not left open.
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        onOpenSearch()
    }
}
