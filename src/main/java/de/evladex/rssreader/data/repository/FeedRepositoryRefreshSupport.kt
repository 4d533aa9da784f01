package de.evladex.rssreader.data.repository

/** The result of one feed in a refresh-all run: its new articles, or the failure. */
internal data class RefreshFeedOutcome(
    val feedTitle: String,
    val newArticles: Int,
    val failure: Throwable? = null,
)

internal data class RefreshAccumulator(
    val refreshedFeeds: Int = 0,
    val failedFeeds: Int = 0,
    val newArticles: Int = 0,
    val firstFailedFeed: String? = null,
) {
    fun add(outcome: RefreshFeedOutcome): RefreshAccumulator =
        if (outcome.failure == null) {
            copy(refreshedFeeds = refreshedFeeds + 1, newArticles = newArticles + outcome.newArticles)
        } else {
            copy(failedFeeds = failedFeeds + 1, firstFailedFeed = firstFailedFeed ?: outcome.feedTitle)
        }

    fun toStats(skippedFeeds: Int): RefreshRunStats =
        RefreshRunStats(refreshedFeeds, failedFeeds, skippedFeeds, newArticles, firstFailedFeed)
}

/** Summary of a refresh-all run; [firstFailedFeed] is the title of the first feed that failed. */
data class RefreshRunStats(
    val refreshedFeeds: Int,
    val failedFeeds: Int,
    val skippedFeeds: Int,
    val newArticles: Int,
    val firstFailedFeed: String? = null,
)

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
