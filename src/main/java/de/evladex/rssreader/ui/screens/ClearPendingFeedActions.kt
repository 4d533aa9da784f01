/*
 * Callable that resets both the pending feed action and its feed id to null in one call.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearPendingFeedActions(
    private val pendingFeedAction: MutableState<FeedConfirmAction?>,
    private val pendingFeedActionId: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        pendingFeedAction.value = null
        pendingFeedActionId.value = null
    }
}
