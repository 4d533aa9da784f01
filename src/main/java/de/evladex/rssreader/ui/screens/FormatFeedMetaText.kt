package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.ui.formatRelativeTime

/**
 * The meta line under a feed's title: unread count, then the sync status while refreshing or the
 * last update, then the Wi-Fi-only mark; for example "3 ungelesen · Aktualisiert vor 5 Minuten".
 */
internal fun formatFeedMetaText(
    summary: FeedSummary,
    isRefreshing: Boolean,
    updatedLabel: String,
    unreadSuffix: String,
    wifiOnlyLabel: String,
    syncStatusLabel: String,
): String {
    val parts = mutableListOf("${summary.unreadArticles} $unreadSuffix")
    if (isRefreshing) {
        parts += syncStatusLabel
    } else {
        summary.lastFetchedAt?.let { parts += "$updatedLabel ${formatRelativeTime(it)}" }
    }
    if (summary.wifiOnly) {
        parts += wifiOnlyLabel
    }
    return parts.joinToString(separator = " · ")
}
