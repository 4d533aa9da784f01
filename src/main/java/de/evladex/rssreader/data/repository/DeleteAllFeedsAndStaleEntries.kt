/*
 * Deletes all feeds, purges stale search-index entries, and returns the feed count taken before
 * deletion.
 */
package de.evladex.rssreader.data.repository

internal suspend fun FeedRepository.deleteAllFeedsAndStaleEntries(): Int {
    val deletedFeeds = feedDao.countFeeds()
    feedDao.deleteAll()
    articleDao.deleteStaleSearchIndexEntries()
    return deletedFeeds
}
