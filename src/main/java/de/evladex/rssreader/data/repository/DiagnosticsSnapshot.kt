package de.evladex.rssreader.data.repository

/** Search index mode: kept up to date by the repository, with no triggers. */
const val FTS_MODE_MANUAL = "manual"

data class DiagnosticsSnapshot(
    val feedCount: Int,
    val articleCount: Int,
    /** [FTS_MODE_MANUAL], or null when the mode is unknown. */
    val ftsMode: String?,
    val ftsRows: Int,
    /** End of the last refresh of all feeds; null if there was none. */
    val lastRefreshAt: Long?,
    /** Title of the first feed that failed in that run. */
    val lastRefreshFirstFailedFeed: String?,
    val lastImportAt: Long?,
)
