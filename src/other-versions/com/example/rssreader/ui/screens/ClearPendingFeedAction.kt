package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler for the feed dialog. It clears both the action and the id, so no stale id
 * remains for the next action.
 */
private class ClearPendingFeedAction(
    private val pendingFeedActionState: MutableState<FeedConfirmAction?>,
    private val pendingFeedActionIdState: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        setPendingFeedAction(pendingFeedActionState, null)
        setPendingFeedActionId(pendingFeedActionIdState, null)
    }
}
