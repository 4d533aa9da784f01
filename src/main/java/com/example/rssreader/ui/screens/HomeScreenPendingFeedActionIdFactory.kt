/*
 * Creates a new observable Compose state for the pending feed action's id, which starts as null.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object HomeScreenPendingFeedActionIdFactory : () -> MutableState<Long?> {
    override fun invoke(): MutableState<Long?> {
        return mutableStateOf(null)
    }
}
