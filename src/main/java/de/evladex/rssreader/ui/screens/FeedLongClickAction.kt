/*
 * Builds a long-click handler that logs the feed's ID and title before passing that ID to the menu
 * callback.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.debug.DebugLogger

/**
 * Lange Klicks oeffnen das Feed-Menue, ausser im Verschieben-Modus.
 */
internal fun feedLongClickAction(
    feed: FeedSummary,
    isMoveMode: Boolean,
    onOpenFeedMenu: (Long) -> Unit,
): () -> Unit {
    // The move-mode flag is captured when the handler is built, so a later mode change needs a
    // freshly built handler.
    return {
        if (!isMoveMode) {
            DebugLogger.i(
                "FeedListScreen",
                "Feed-Menue per Long-Click: feedId=${feed.id}, title=${feed.displayTitle}",
            )
            onOpenFeedMenu(feed.id)
        }
    }
}
