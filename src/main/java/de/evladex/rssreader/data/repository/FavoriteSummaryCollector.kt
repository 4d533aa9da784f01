/*
 * Turns favorite counts into an optional summary row for a virtual favorites feed, forwarding each
 * result to the wrapped collector.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.data.db.FavoriteCounts
import de.evladex.rssreader.data.db.FeedSummary

import kotlinx.coroutines.flow.FlowCollector

class FavoriteSummaryCollector(
    private val collector: FlowCollector<FeedSummary?>,
) : FlowCollector<FavoriteCounts> {

    override suspend fun emit(value: FavoriteCounts) {
        collector.emit(
            if (value.totalArticles <= 0L) {
                // A total of 0 or below emits null instead of skipping the value, so a downstream
                // collector sees the favorites entry vanish once no favorites remain.
                null
            } else {
                // Virtueller Feed fuer die Favoriten
                FeedSummary(
                    FAVORITES_FEED_ID,
                    "Favoriten",
                    null,
                    "",
                    null,
                    null,
                    Int.MIN_VALUE,
                    null,
                    false,
                    null,
                    value.totalArticles,
                    value.unreadArticles,
                )
            },
        )
    }
}
