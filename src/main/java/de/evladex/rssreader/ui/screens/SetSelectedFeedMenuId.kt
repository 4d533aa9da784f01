package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Null closes the feed menu.
 */
internal fun setSelectedFeedMenuId(selectedFeedMenuIdState: MutableState<Long?>, feedId: Long?) {
    selectedFeedMenuIdState.value = feedId
}
