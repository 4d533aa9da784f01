/*
 * Creates a new observable Compose state holding an optional FeedConfirmAction for the pending
 * feed action, which starts as null.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.evladex.rssreader.ui.screens.FeedConfirmAction

private object HomeScreenPendingFeedActionFactory : () -> MutableState<FeedConfirmAction?> {
    override fun invoke(): MutableState<FeedConfirmAction?> {
        return mutableStateOf(null)
    }
}
