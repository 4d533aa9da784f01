package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.ArticleEntity

/**
 * In-memory cache for the last loaded articles per feed.
 */
internal object ArticleListScreenArticleCache {
    /**
     * Keyed by feed id; each put replaces that feed's list, and entries stay until removed.
     */
    val lastArticlesByFeedId = mutableMapOf<Long, List<ArticleEntity>>()
}
