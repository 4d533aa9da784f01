package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Null clears the pending feed action and closes its confirm dialog.
 */
internal fun setPendingFeedAction(pendingFeedActionState: MutableState<FeedConfirmAction?>, action: FeedConfirmAction?) {
    pendingFeedActionState.value = action
}
