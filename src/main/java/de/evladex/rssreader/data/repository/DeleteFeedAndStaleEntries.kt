/*
 * Deletes one feed by id, then purges search-index entries left stale.
 */
package de.evladex.rssreader.data.repository

internal suspend fun FeedRepository.deleteFeedAndStaleEntries(feedId: Long) {
    feedDao.deleteById(feedId)
    articleDao.deleteStaleSearchIndexEntries()
}
