package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Starts as null, meaning no feed action is waiting for confirmation.
 */
private object HomeScreenPendingFeedActionFactory : () -> MutableState<FeedConfirmAction?> {
    override fun invoke(): MutableState<FeedConfirmAction?> {
        return mutableStateOf(null)
    }
}
