package de.evladex.rssreader.data.repository

/**
 * Criteria for article search: the raw [query] text and an optional
 * [matchQuery] derived from it.
 */
data class ArticleSearchSpec(
    val query: String,
    val matchQuery: String?,
)
