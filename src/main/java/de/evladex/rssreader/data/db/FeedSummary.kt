package de.evladex.rssreader.data.db

/** A feed row with its article counts, as the feed list shows it. */
data class FeedSummary(
    val id: Long,
    val title: String,
    val customTitle: String?,
    val url: String,
    val siteUrl: String?,
    val iconUrl: String?,
    val displayOrder: Int,
    val lastFetchedAt: Long?,
    val wifiOnly: Boolean,
    val lastRefreshError: String?,
    val totalArticles: Long,
    val unreadArticles: Long,
) {
    val displayTitle: String
        get() = customTitle?.takeIf { it.isNotBlank() } ?: title.takeIf { it.isNotBlank() } ?: url

    val lastRefreshFailed: Boolean
        get() = lastRefreshError != null

    fun isUnreadFeed(): Boolean = unreadArticles > 0
}
