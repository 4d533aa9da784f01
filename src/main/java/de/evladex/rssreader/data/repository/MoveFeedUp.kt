package de.evladex.rssreader.data.repository

internal suspend fun FeedRepository.moveFeedUp(feedId: Long) {
    val feeds = feedDao.getAll().toMutableList()
    val index = feeds.indexOfFirst { it.id == feedId }
    // Covers both an unknown id (-1) and the first feed (0), which has nothing above it.
    if (index <= 0) return
    // Swap the feed with the one before it
    feeds[index] = feeds[index - 1].also { feeds[index - 1] = feeds[index] }
    reassignSequentialDisplayOrders(feeds)
}
