package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissFeedActionClick(
    private val pendingFeedAction: MutableState<FeedConfirmAction?>,
    private val pendingFeedActionId: MutableState<Long?>,
) : () -> Unit {
    /**
     * Clears both fields together, so no stale action stays pending for a later confirm.
     */
    override fun invoke() {
        pendingFeedAction.value = null
        pendingFeedActionId.value = null
    }
}
