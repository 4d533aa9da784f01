package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary

/**
 * Verschiebt den Feed in der Liste nach oben.
 */
internal fun moveFeedUpAction(
    feed: FeedSummary,
    onMoveFeedUp: (Long) -> Unit,
): () -> Unit {
    // Only the ID is passed; the caller decides the new position.
    return {
        onMoveFeedUp(feed.id)
    }
}
