/*
 * Closes the feed menu, then stores the feed id and DELETE_FEED in the two pending-action states,
 * so one call sets both together; invoke itself deletes nothing.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.ui.screens.FeedConfirmAction

private class HomeScreenPendingDeleteAction(
    private val feedId: Long,
    private val selectedFeedMenuId: MutableState<Long?>,
    private val pendingFeedActionId: MutableState<Long?>,
    private val pendingFeedAction: MutableState<FeedConfirmAction?>
) : () -> Unit {
    override fun invoke() {
        selectedFeedMenuId.value = null
        pendingFeedActionId.value = feedId
        pendingFeedAction.value = FeedConfirmAction.DELETE_FEED
    }
}
