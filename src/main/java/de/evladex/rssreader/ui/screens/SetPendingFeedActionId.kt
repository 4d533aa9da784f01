/*
 * Stores feedId in the caller's state holder; null clears the value.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun setPendingFeedActionId(pendingFeedActionIdState: MutableState<Long?>, feedId: Long?) {
    pendingFeedActionIdState.value = feedId
}
