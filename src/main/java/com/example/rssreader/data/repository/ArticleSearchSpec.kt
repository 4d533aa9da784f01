/*
 * Carries a search query plus a nullable match query, compared by value as a data class.
 */
package com.example.rssreader.data.repository

data class ArticleSearchSpec(
    val query: String,
    val matchQuery: String?,
)
