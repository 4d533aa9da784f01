/*
 * Applies a successful fetch to a stored feed by updating its row, stamped with the current time
 * and carrying the response etag and last-modified values. It then inserts the parsed articles and
 * returns that insert's Int result. Heavy stays true once set: it is true if the feed already was
 * heavy or becameHeavy is set.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.network.FeedFetchResult
import de.evladex.rssreader.data.network.ParsedFeed
import de.evladex.rssreader.data.network.UrlRedaction
import de.evladex.rssreader.debug.DebugLogger

internal suspend fun FeedRepository.refreshFeedInternalAction(
    feed: FeedEntity,
    parsed: ParsedFeed,
    success: FeedFetchResult.Success,
    becameHeavy: Boolean
): Int {
    feedDao.update(
        buildRefreshedFeedEntity(
            feed = feed,
            parsed = parsed,
            now = System.currentTimeMillis(),
            etag = success.etag,
            lastModified = success.lastModified,
            heavy = feed.heavy || becameHeavy
        )
    )
    // Logged whenever becameHeavy is set, with the URL passed through redaction and the payload
    // byte size.
    if (becameHeavy) {
        DebugLogger.i(
            "FeedRepository",
            "feed_heavy_marked feedId=${feed.id} url=${UrlRedaction.redactForLog(feed.url)} bytes=${success.payload.byteSize}"
        )
    }
    return insertArticlesInCurrentTransaction(
        feedId = feed.id,
        parsed = parsed,
        markExistingAsRead = false,
        heavy = feed.heavy || becameHeavy
    )
}
