/*
 * Records the swipe direction as toward the newer article, then switches the current article id to
 * the newer one.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.evladex.rssreader.ui.screens.SwipeDirection

internal suspend fun triggerSwipeToNewer(
    swipeDirection: MutableState<SwipeDirection?>,
    newerArticleId: State<Long?>,
    currentArticleId: MutableState<Long>
) {
    swipeDirection.value = SwipeDirection.ToNewer

    // The not-null assertion throws when no newer id exists, so callers must only invoke this when
    // a newer article is present.
    currentArticleId.value = newerArticleId.value!!
}
