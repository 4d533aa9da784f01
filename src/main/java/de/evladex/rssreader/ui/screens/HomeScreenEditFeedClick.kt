/*
 * Closes the feed menu, then hands the feed id to onEditFeed, with no confirmation step and no
 * repository call.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class HomeScreenEditFeedClick(
    private val onEditFeed: (Long) -> Unit,
    private val feedId: Long,
    private val selectedFeedMenuId: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        selectedFeedMenuId.value = null
        onEditFeed(feedId)
    }
}
