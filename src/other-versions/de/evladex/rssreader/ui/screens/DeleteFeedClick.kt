package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the menu and marks this feed for DELETE_FEED, leaving the actual deletion to a
 * confirmation step.
 */
internal fun deleteFeedClick(
    feedId: Long,
    selectedFeedMenuIdState: MutableState<Long?>,
    pendingFeedActionIdState: MutableState<Long?>,
    pendingFeedActionState: MutableState<FeedConfirmAction?>
): () -> Unit = {
    setSelectedFeedMenuId(selectedFeedMenuIdState, null)
    setPendingFeedActionId(pendingFeedActionIdState, feedId)
    setPendingFeedAction(pendingFeedActionState, FeedConfirmAction.DELETE_FEED)
}
