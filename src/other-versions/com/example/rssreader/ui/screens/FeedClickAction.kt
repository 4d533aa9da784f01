package com.example.rssreader.ui.screens

import com.example.rssreader.data.db.FeedSummary
import com.example.rssreader.debug.DebugLogger

/**
 * Tapping opens the feed only outside move mode, so taps while reordering are ignored.
 */
private class FeedClickAction(
    private val isMoveMode: Boolean,
    private val feed: FeedSummary,
    private val onOpenFeed: (Long) -> Unit
) {
    operator fun invoke() {
        if (!isMoveMode) {
            DebugLogger.i("FeedListScreen", "Feed aus Uebersicht angeklickt: feedId=${feed.id}, title=${feed.displayTitle}")
            onOpenFeed(feed.id)
        }
    }
}
