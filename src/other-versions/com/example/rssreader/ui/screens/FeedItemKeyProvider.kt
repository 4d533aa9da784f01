package com.example.rssreader.ui.screens

import com.example.rssreader.data.db.FeedSummary

private class FeedItemKeyProvider(
    private val key: (Int, FeedSummary) -> Any,
    private val items: List<FeedSummary>
) {
    /**
     * An index outside the list throws rather than yielding a key.
     */
    operator fun invoke(index: Int): Any = key(index, items[index])
}
