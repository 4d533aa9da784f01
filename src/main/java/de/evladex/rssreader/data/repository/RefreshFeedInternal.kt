/*
 * Stores a successful fetch for a feed and inserts its parsed articles. It first rereads the feed
 * row to drop responses that no longer match it. If the row is gone or its URL differs from the
 * one the fetch started with, it logs a warning and returns 0 without writing. Otherwise it
 * updates the fetch metadata, logs when the feed just became heavy, and returns the article
 * insertion's result.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.network.FeedFetchResult
import de.evladex.rssreader.data.network.ParsedFeed
import de.evladex.rssreader.data.network.UrlRedaction
import de.evladex.rssreader.debug.DebugLogger

internal suspend fun refreshFeedInternal(
    repository: FeedRepository,
    feed: FeedEntity,
    success: FeedFetchResult.Success,
    becameHeavy: Boolean,
    parsed: ParsedFeed
): Int {
    val feedNow = repository.feedDao.getById(feed.id)
    return if (feedNow == null || feedNow.url != feed.url) {
        // Feed entfernt oder URL geaendert → veraltete Antwort verwerfen,
        // kein Schreibvorgang.
        DebugLogger.w(
            "FeedRepository",
            "refreshFeedInternal: veraltete Antwort verworfen: feedId=${feed.id} " +
                    "gestartetMit=${UrlRedaction.redactForLog(feed.url)} aktuell=${UrlRedaction.redactForLog(feedNow?.url)}"
        )
        0
    } else {
        // The heavy flag only turns on here, never off. A feed already heavy stays heavy even when
        // becameHeavy is false.
        repository.feedDao.updateFetchResult(
            feedId = feed.id,
            fetchedAt = System.currentTimeMillis(),
            etag = success.etag,
            lastModified = success.lastModified,
            heavy = feed.heavy || becameHeavy,
            siteUrl = parsed.siteUrl,
            iconUrl = parsed.iconUrl
        )
        if (becameHeavy) {
            DebugLogger.i(
                "FeedRepository",
                "feed_heavy_marked feedId=${feed.id} url=${UrlRedaction.redactForLog(feed.url)} bytes=${success.payload.byteSize}"
            )
        }
        repository.insertArticlesInCurrentTransaction(feed.id, parsed, false, feed.heavy || becameHeavy)
    }
}
