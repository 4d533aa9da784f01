/*
 * Creates a new observable Compose state for the move-mode flag, which starts as false.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object HomeScreenIsMoveModeFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
