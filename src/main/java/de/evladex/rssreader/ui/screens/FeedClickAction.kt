package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.debug.DebugLogger

/**
 * Einfache Klicks in der Home-Liste navigieren in den zugehoerigen Feed-Inhalt,
 * ausser im Verschieben-Modus.
 */
internal fun feedClickAction(
    feed: FeedSummary,
    isMoveMode: Boolean,
    onOpenFeed: (Long) -> Unit,
): () -> Unit {
    // isMoveMode is fixed at creation; the click is ignored entirely in move mode, with no logging
    // or navigation.
    return {
        if (!isMoveMode) {
            DebugLogger.i(
                "FeedListScreen",
                "Feed aus Uebersicht angeklickt: feedId=${feed.id}, title=${feed.displayTitle}",
            )
            onOpenFeed(feed.id)
        }
    }
}
