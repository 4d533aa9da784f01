package com.example.rssreader.ui.screens

import com.example.rssreader.data.db.FeedSummary
import com.example.rssreader.debug.DebugLogger

/**
 * Long-press opens the feed menu only outside move mode; in move mode it does nothing.
 */
private class FeedLongClickAction(
    private val isMoveMode: Boolean,
    private val feed: FeedSummary,
    private val onOpenFeedMenu: (Long) -> Unit
) {
    operator fun invoke() {
        if (!isMoveMode) {
            DebugLogger.i("FeedListScreen", "Feed-Menue per Long-Click: feedId=${feed.id}, title=${feed.displayTitle}")
            onOpenFeedMenu(feed.id)
        }
    }
}
