package de.evladex.rssreader.data.network

data class ExtractedArticleContent(
    val title: String?,
    val html: String,
    val plainText: String,
    val imageUrls: List<String>,
)
