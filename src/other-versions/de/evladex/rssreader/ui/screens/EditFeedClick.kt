package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the feed menu before handing the feed id to the edit callback.
 */
internal fun editFeedClick(
    onEditFeed: (Long) -> Unit,
    feedId: Long,
    selectedFeedMenuIdState: MutableState<Long?>
): () -> Unit = {
    setSelectedFeedMenuId(selectedFeedMenuIdState, null)
    onEditFeed(feedId)
}
