package com.example.rssreader.ui.screens

import com.example.rssreader.data.db.FeedSummary

/**
 * Passes only the feed id upward; the caller does the actual reordering.
 */
private class MoveFeedUpAction(
    private val onMoveFeedUp: (Long) -> Unit,
    private val feed: FeedSummary
) {
    operator fun invoke() {
        onMoveFeedUp(feed.id)
    }
}
