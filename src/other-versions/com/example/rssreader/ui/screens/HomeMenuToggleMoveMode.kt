package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class HomeMenuToggleMoveMode(
    private val topMenuExpanded: MutableState<Boolean>,
    private val moveMode: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Closes the top menu, then flips move mode to the opposite of its current value.
     */
    override fun invoke() {
        setTopMenuExpanded(topMenuExpanded, false)
        setMoveModeOn(moveMode, !isMoveModeOn(moveMode))
    }
}
