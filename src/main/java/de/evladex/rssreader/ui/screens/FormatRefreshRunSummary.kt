package de.evladex.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.R
import de.evladex.rssreader.data.repository.RefreshRunStats

/**
 * For example "Aktualisierung abgeschlossen: 3 Feeds, 12 Artikel, 1 fehlgeschlagen"; the failed
 * and skipped parts only when there are any.
 */
internal fun formatRefreshRunSummary(context: Context, stats: RefreshRunStats): String = buildString {
    append(context.getString(R.string.home_refresh_summary_base))
    append(": ")
    append(
        countLabel(
            stats.refreshedFeeds,
            context.getString(R.string.home_feed_label_singular),
            context.getString(R.string.home_feed_label_plural),
        ),
    )
    append(", ")
    append(
        countLabel(
            stats.newArticles,
            context.getString(R.string.home_feed_article_label_singular),
            context.getString(R.string.home_feed_article_label_plural),
        ),
    )
    if (stats.failedFeeds > 0) {
        append(", ${stats.failedFeeds} ${context.getString(R.string.home_refresh_summary_failed_part)}")
    }
    if (stats.skippedFeeds > 0) {
        append(", ${stats.skippedFeeds} ${context.getString(R.string.home_refresh_summary_skipped_part)}")
    }
}
