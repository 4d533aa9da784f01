/*
 * Presents a flow of favorite counts as a flow of nullable feed summaries by routing every
 * upstream value through a FavoriteSummaryCollector.
 */
package de.evladex.rssreader.data.repository

import de.evladex.rssreader.data.db.FavoriteCounts
import de.evladex.rssreader.data.db.FeedSummary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSummaryFlow(
    private val upstream: Flow<FavoriteCounts>,
) : Flow<FeedSummary?> {
    override suspend fun collect(collector: FlowCollector<FeedSummary?>) {
        upstream.collect(FavoriteSummaryCollector(collector))
    }
}
