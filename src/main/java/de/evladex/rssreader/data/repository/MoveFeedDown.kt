package de.evladex.rssreader.data.repository

internal suspend fun FeedRepository.moveFeedDown(feedId: Long) {
    val feeds = feedDao.getAll().toMutableList()
    val index = feeds.indexOfFirst { it.id == feedId }
    // Unknown ids and the last feed return without changes, so nothing is rewritten.
    if (index == -1 || index >= feeds.lastIndex) return
    // Swap the feed with the one after it
    feeds[index] = feeds[index + 1].also { feeds[index + 1] = feeds[index] }
    reassignSequentialDisplayOrders(feeds)
}
