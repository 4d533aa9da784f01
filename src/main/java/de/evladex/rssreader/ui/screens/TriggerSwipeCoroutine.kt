/*
 * Handles a swipe in the reader. It marks the leaving article read through markArticleReadOnce
 * with the shared set of already-marked ids, then records the swipe direction and switches the
 * current article to the target.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.debug.DebugLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun triggerSwipeCoroutine(
    leavingArticleId: Long,
    markedReadArticleIds: MutableSet<Long>,
    direction: SwipeDirection,
    targetArticleId: Long?,
    repository: FeedRepository,
    swipeDirection: MutableState<SwipeDirection?>,
    currentArticleId: MutableLongState,
) {
    // The repository write runs on Dispatchers.IO inside the callback, and the failure callback
    // only logs a warning with the article id.
    markArticleReadOnce(
        articleId = leavingArticleId,
        markedReadArticleIds = markedReadArticleIds,
        markRead = { articleId ->
            withContext(Dispatchers.IO) {
                repository.markRead(articleId)
            }
        },
        onFailure = { articleId, error ->
            DebugLogger.w(
                "ArticleReaderScreen",
                "Artikel konnte nicht als gelesen markiert werden: articleId=$articleId",
                error,
            )
        },
    )
    // Direction is set before the article id changes, so anything reacting to the new id already
    // sees which way the swipe went.
    swipeDirection.value = direction
    // Throws when targetArticleId is null, after the leaving article was already handled, so
    // callers must pass a target.
    currentArticleId.longValue = targetArticleId!!
}
