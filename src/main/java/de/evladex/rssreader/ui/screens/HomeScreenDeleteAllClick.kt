/*
 * Menu handler that closes the feed menu and marks DELETE_ALL as pending for its feed; nothing is
 * deleted until ConfirmFeedActionClick runs it.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class HomeScreenDeleteAllClick(
    private val feedId: Long,
    private val selectedFeedMenuId: MutableState<Long?>,
    private val pendingFeedActionId: MutableState<Long?>,
    private val pendingFeedAction: MutableState<FeedConfirmAction?>,
) : () -> Unit {
    override fun invoke() {
        selectedFeedMenuId.value = null
        pendingFeedActionId.value = feedId
        pendingFeedAction.value = FeedConfirmAction.DELETE_ALL
    }
}
