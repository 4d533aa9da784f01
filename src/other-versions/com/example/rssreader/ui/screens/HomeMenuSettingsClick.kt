package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class HomeMenuSettingsClick(
    private val onOpenSettings: () -> Unit,
    private val topMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Closes the top menu before navigating so it is not left expanded.
     */
    override fun invoke() {
        setTopMenuExpanded(topMenuExpanded, false)
        onOpenSettings()
    }
}
