package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class HomeMenuRefreshAllClick(
    private val refreshAllFeeds: () -> Unit,
    private val topMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Collapses the top menu before starting the refresh so the menu is not left open.
     */
    override fun invoke() {
        setTopMenuExpanded(topMenuExpanded, false)
        refreshAllFeeds()
    }
}
