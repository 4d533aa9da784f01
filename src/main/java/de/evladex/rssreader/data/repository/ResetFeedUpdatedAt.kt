/*
 * Clears a feed's etag, lastModified and last fetch time, then marks all of its articles unread
 * and logs how many changed. An unknown feed id returns without doing anything.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.debug.DebugLogger

internal suspend fun resetFeedUpdatedAt(repository: FeedRepository, feedId: Long) {
    val feed = repository.feedDao.getById(feedId) ?: return
    repository.feedDao.update(
        feed.copy(
            etag = null,
            lastModified = null,
            lastFetchedAt = null
        )
    )
    val markedUnread = repository.articleDao.markAllUnread(feedId)
    DebugLogger.i(
        "FeedRepository",
        "reset_fetch_state feedId=$feedId etagGenullt=true lastModifiedGenullt=true " +
                "lastFetchedAtGenullt=true artikelAufUngelesen=$markedUnread"
    )
}
