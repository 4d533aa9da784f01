/*
 * Creates a new observable Compose integer state for the refresh indicator token, which starts at
 * 0.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object HomeScreenRefreshIndicatorTokenFactory : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> {
        return mutableStateOf(0)
    }
}
