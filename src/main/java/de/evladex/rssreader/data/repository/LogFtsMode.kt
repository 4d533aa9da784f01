package de.evladex.rssreader.data.repository

import de.evladex.rssreader.debug.DebugLogger

/**
 * Logs an info event recording fts_mode as manual plus the dropped-trigger count.
 */
internal fun logFtsMode(droppedTriggerCount: Int) {
    DebugLogger.i(
        "FeedRepository",
        "fts_mode mode=manual droppedTriggers=$droppedTriggerCount"
    )
}
