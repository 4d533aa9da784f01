/*
 * When shouldMarkArticleRead allows it, records the left article and marks it read on the IO
 * dispatcher. It then sets the swipe direction and switches the current article id.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Markiert den verlassenen Artikel im IO-Dispatcher als gelesen und setzt danach den Artikelwechsel.
 */
internal suspend fun triggerSwipe(
    leavingArticleId: Long,
    markedReadArticleIds: MutableSet<Long>,
    direction: SwipeDirection,
    targetArticleId: Long?,
    repository: FeedRepository,
    swipeDirection: MutableState<SwipeDirection>,
    currentArticleId: MutableLongState
) {
    if (shouldMarkArticleRead(leavingArticleId, markedReadArticleIds)) {
        // The id is recorded before the write, so the write's outcome does not affect later
        // checks.
        markedReadArticleIds += leavingArticleId
        withContext(Dispatchers.IO) {
            markReadResult(repository, leavingArticleId)
        }
    }
    swipeDirection.value = direction
    // targetArticleId must be non-null here, or this throws.
    currentArticleId.longValue = targetArticleId!!
}
