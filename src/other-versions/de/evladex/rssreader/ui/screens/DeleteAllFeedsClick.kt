package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the feed menu and records the feed and DELETE_ALL as pending, so deletion waits for
 * confirmation.
 */
internal fun deleteAllFeedsClick(
    feedId: Long,
    selectedFeedMenuIdState: MutableState<Long?>,
    pendingFeedActionIdState: MutableState<Long?>,
    pendingFeedActionState: MutableState<FeedConfirmAction?>
): () -> Unit = {
    setSelectedFeedMenuId(selectedFeedMenuIdState, null)
    setPendingFeedActionId(pendingFeedActionIdState, feedId)
    setPendingFeedAction(pendingFeedActionState, FeedConfirmAction.DELETE_ALL)
}
