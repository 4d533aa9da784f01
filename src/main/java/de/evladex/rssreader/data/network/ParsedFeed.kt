/*
 * Carries a parsed feed and its items from FeedParser to the rest of the app, with links resolved
 * and titles reduced to plain text.
 */
package de.evladex.rssreader.data.network

data class ParsedFeed(
    val title: String,
    val siteUrl: String?,
    val iconUrl: String?,
    val items: List<ParsedFeedItem>,
)

data class ParsedFeedItem(
    val uniqueKey: String,
    val title: String,
    val link: String?,
    val publishedAt: Long?,
    val plainText: String,
    val contentHtml: String?,
    val imageUrls: List<String>,
)
