package com.example.rssreader.ui.screens

import com.example.rssreader.data.db.FeedSummary

private class FeedItemContentTypeProvider(
    private val items: List<FeedSummary>
) {
    // All feed rows share one content type; only the index is checked.
    operator fun invoke(index: Int): Any? {
        // Indexing here still throws for an out-of-range index, even though the value is
        // discarded.
        items[index]
        return null
    }
}
