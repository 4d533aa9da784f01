/*
 * Moves the reader to the older article by recording the swipe direction and then switching the
 * current article id.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.evladex.rssreader.ui.screens.SwipeDirection

private suspend fun triggerOlderSwipe(
    swipeDirection: MutableState<SwipeDirection>,
    olderArticleId: State<Long?>,
    currentArticleId: MutableState<Long?>,
) {
    swipeDirection.value = SwipeDirection.ToOlder
    // The !! throws if there is no older article id, so callers must make sure one exists first.
    currentArticleId.value = olderArticleId.value!!
}
