/*
 * Switches move mode by writing the given flag into its state.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun setMoveModeOn(moveMode: MutableState<Boolean>, on: Boolean) {
    moveMode.value = on
}
