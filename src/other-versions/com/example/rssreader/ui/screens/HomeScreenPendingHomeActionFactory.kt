package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Starts as null, meaning no home action is waiting.
 */
private object HomeScreenPendingHomeActionFactory : () -> MutableState<HomeAction?> {
    override fun invoke(): MutableState<HomeAction?> {
        return mutableStateOf(null)
    }
}
