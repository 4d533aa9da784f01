package de.evladex.rssreader.data.repository

import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.errors.RssReaderException

const val FAVORITES_FEED_ID = -1L

private val articleSearchTokenRegex = Regex("[\\p{L}\\p{N}]+")
private const val REFRESH_PARALLELISM = 2

internal fun buildArticleSearchSpec(query: String): ArticleSearchSpec {
    val trimmed = query.trim()

    val terms = articleSearchTokenRegex.findAll(trimmed)
        .map { it.value.lowercase() }
        .filter { it.isNotBlank() }
        .distinct()
        .toList()
    // Input with no letters or digits yields no match query, but the trimmed text is kept.
    if (terms.isEmpty()) {
        return ArticleSearchSpec(
            normalizedQuery = trimmed,
            matchQuery = null
        )
    }

    // Terms are quoted and starred, joined with AND: "Foo bar!" gives "foo"* AND "bar"*.
    val matchQuery = terms.joinToString(separator = " AND ") { term ->
        "\"$term\"*"
    }

    return ArticleSearchSpec(
        normalizedQuery = trimmed,
        matchQuery = matchQuery
    )
}

/**
 * Compares the same six fields that buildUpdatedArticleEntity overwrites; keep the two lists in
 * sync.
 */
internal fun hasSameStoredArticleContent(
    existingArticle: ArticleEntity,
    incomingArticle: ArticleEntity
): Boolean =
    existingArticle.title == incomingArticle.title &&
        existingArticle.link == incomingArticle.link &&
        existingArticle.publishedAt == incomingArticle.publishedAt &&
        existingArticle.plainText == incomingArticle.plainText &&
        existingArticle.contentHtml == incomingArticle.contentHtml &&
        existingArticle.imageUrls == incomingArticle.imageUrls

internal fun collectConflictingArticles(
    articles: List<ArticleEntity>,
    insertedIds: List<Long>
): List<ArticleEntity> {
    if (articles.isEmpty() || insertedIds.isEmpty()) return emptyList()

    // Pairs by index, so ids must be in article order; extra entries on either side are ignored.
    val size = minOf(articles.size, insertedIds.size)
    val conflicting = ArrayList<ArticleEntity>(size)
    for (index in 0 until size) {
        // An id of -1 marks an article whose insert was skipped because it already exists.
        if (insertedIds[index] == -1L) {
            conflicting += articles[index]
        }
    }
    return conflicting
}

internal fun collapseConflictingArticlesByUniqueKey(
    conflictingArticles: List<ArticleEntity>
): List<ArticleEntity> {
    if (conflictingArticles.size < 2) return conflictingArticles
    // When keys repeat, the last article for each key wins.
    return conflictingArticles.associateBy { it.uniqueKey }.values.toList()
}

internal fun buildUpdatedArticleEntity(
    existingArticle: ArticleEntity,
    incomingArticle: ArticleEntity
): ArticleEntity =
    existingArticle.copy(
        title = incomingArticle.title,
        link = incomingArticle.link,
        publishedAt = incomingArticle.publishedAt,
        plainText = incomingArticle.plainText,
        contentHtml = incomingArticle.contentHtml,
        imageUrls = incomingArticle.imageUrls
    )

internal fun Throwable.isRetryableRefreshFailure(): Boolean =
    when (this) {
        is RssReaderException.Timeout -> true
        is RssReaderException.NetworkUnavailable -> true
        is RssReaderException.ConnectionFailed -> true
        is RssReaderException.HttpError -> {
            // Rate limiting and server errors retry; other HTTP codes do not.
            code == 429 || code in 500..599
        }

        else -> false
    }

internal fun shouldDeleteStaleSearchIndexEntriesAfterDeletion(deletedArticles: Int): Boolean =
    deletedArticles > 0

internal fun shouldSyncSearchIndexByFeed(insertedArticles: Int, updatedArticles: Int): Boolean =
    insertedArticles > 0 || updatedArticles > 0
