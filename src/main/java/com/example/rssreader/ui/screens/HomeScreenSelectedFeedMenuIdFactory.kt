/*
 * Creates a new observable Compose state for the selected feed menu id, which starts as null.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object HomeScreenSelectedFeedMenuIdFactory : () -> MutableState<Long?> {
    override fun invoke(): MutableState<Long?> {
        return mutableStateOf(null)
    }
}
