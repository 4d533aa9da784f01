package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary

/**
 * Zuletzt bekannte Feed-Liste der Uebersicht.
 */
internal object HomeScreenFeedCache {
    /**
     * This is a process-wide singleton, so it starts empty after each process start and is shared
     * by every screen.
     */
    var lastFeeds: List<FeedSummary> = emptyList()
}
