/*
 * Builds the refresh summary line from two string resources, with the count word chosen by
 * countLabel.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.R
import de.evladex.rssreader.ui.screens.countLabel

/**
 * For example "Feed aktualisiert: 3 Artikel", the number of new articles.
 */
internal fun formatFeedRefreshSummary(context: Context, newArticles: Int): String {
    val label = countLabel(
        newArticles,
        context.getString(R.string.home_feed_article_label_singular),
        context.getString(R.string.home_feed_article_label_plural),
    )
    // The summary resource and the counted label are joined with ": ".
    return "${context.getString(R.string.home_feed_refresh_summary)}: $label"
}
