/*
 * Rewrites an existing feed's row from a fresh fetch and replaces all of its stored articles with
 * the parsed ones, returning the insertion result.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.network.FeedFetchResult
import de.evladex.rssreader.data.network.ParsedFeed

internal suspend fun updateFeedAndReinsertArticles(
    repository: FeedRepository,
    existingFeed: FeedEntity,
    parsed: ParsedFeed,
    customTitle: String?,
    normalizedUrl: String,
    wifiOnly: Boolean,
    success: FeedFetchResult.Success,
    becameHeavy: Boolean,
    feedId: Long
): Int {
    // The heavy flag stays set once set, as in refreshFeedInternal.
    repository.feedDao.update(
        existingFeed.copy(
            title = parsed.title,
            customTitle = customTitle?.takeIf { it.isNotBlank() },
            url = normalizedUrl,
            siteUrl = parsed.siteUrl,
            iconUrl = parsed.iconUrl,
            lastFetchedAt = System.currentTimeMillis(),
            wifiOnly = wifiOnly,
            etag = success.etag,
            lastModified = success.lastModified,
            heavy = existingFeed.heavy || becameHeavy
        )
    )
    // Runs before deleteByFeedId, so the feed's articles still exist while favorites are rekeyed.
    repository.articleDao.rekeyFavoritesForSourceChange(feedId)
    repository.articleDao.deleteByFeedId(feedId)
    // Passes true where refreshFeedInternal passes false for the same argument.
    return repository.insertArticlesInCurrentTransaction(
        feedId,
        parsed,
        true,
        existingFeed.heavy || becameHeavy
    )
}
