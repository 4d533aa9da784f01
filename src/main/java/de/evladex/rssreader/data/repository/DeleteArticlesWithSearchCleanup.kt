/*
 * Invalidates conditional state, runs a caller-supplied delete, may then purge stale search index
 * entries based on the count, and returns that count unchanged.
 */
package de.evladex.rssreader.data.repository

internal suspend fun deleteArticlesWithSearchCleanup(
    invalidateConditionalState: suspend () -> Unit,
    deleteAction: suspend () -> Int,
    repository: FeedRepository
): Int {
    invalidateConditionalState()
    val deleted = deleteAction()
    if (shouldDeleteStaleSearchIndexEntriesAfterDeletion(deleted)) {
        repository.articleDao.deleteStaleSearchIndexEntries()
    }
    return deleted
}
