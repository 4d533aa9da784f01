package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary

/**
 * Verschiebt den Feed in der Liste nach unten.
 */
internal fun moveFeedDownAction(
    feed: FeedSummary,
    onMoveFeedDown: (Long) -> Unit,
): () -> Unit {
    // Only the ID is passed on; the caller handles moving past the end.
    return {
        onMoveFeedDown(feed.id)
    }
}
