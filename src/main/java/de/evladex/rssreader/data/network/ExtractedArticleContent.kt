package de.evladex.rssreader.data.network

/** The main content extracted from an article page: body HTML with absolute links and images. */
data class ExtractedArticleContent(
    val title: String?,
    val bodyHtml: String,
    val plainText: String,
    val imageUrls: List<String>,
)
