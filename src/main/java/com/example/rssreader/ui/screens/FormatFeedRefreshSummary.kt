package com.example.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.R

/**
 * For example "Feed aktualisiert: 3 Artikel", the number of new articles.
 */
internal fun formatFeedRefreshSummary(context: Context, newArticles: Int): String {
    val label = context.getString(
        if (newArticles == 1) R.string.home_feed_article_label_singular else R.string.home_feed_article_label_plural,
    )
    return "${context.getString(R.string.home_feed_refresh_summary)}: $newArticles $label"
}
