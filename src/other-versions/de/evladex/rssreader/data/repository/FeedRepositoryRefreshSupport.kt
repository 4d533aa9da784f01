package de.evladex.rssreader.data.repository

internal fun buildRefreshRunStats(
    outcomes: List<RefreshFeedOutcome>,
    skippedFeeds: Int
): RefreshRunStats {
    // Outcomes are folded in order; skipped feeds are counted separately.
    var accumulator = RefreshAccumulator()
    outcomes.forEach { outcome ->
        accumulator = accumulator.add(outcome)
    }
    return accumulator.toStats(skippedFeeds = skippedFeeds)
}
