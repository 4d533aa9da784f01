package de.evladex.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.R
import de.evladex.rssreader.data.repository.DiagnosticsSnapshot
import de.evladex.rssreader.data.repository.FTS_MODE_MANUAL
import de.evladex.rssreader.debug.DebugLogger
import de.evladex.rssreader.ui.formatRelativeTime

/**
 * The diagnostics dialog's text, one "label: value" line each.
 */
internal fun formatDiagnosticsSummary(
    context: Context,
    snapshot: DiagnosticsSnapshot,
    versionLabel: String,
): String {
    val ftsMode = when (snapshot.ftsMode) {
        FTS_MODE_MANUAL -> context.getString(R.string.home_diagnostics_fts_manual)
        null -> context.getString(R.string.home_diagnostics_fts_unknown)
        else -> snapshot.ftsMode
    }
    val lastRefresh = snapshot.lastRefreshAt?.let { refreshedAt ->
        formatRelativeTime(refreshedAt) + snapshot.lastRefreshFirstFailedFeed?.let { feed ->
            " (${context.getString(R.string.home_diagnostics_first_failed_suffix)}: $feed)"
        }.orEmpty()
    } ?: context.getString(R.string.home_diagnostics_last_refresh_none)
    val lastImport = snapshot.lastImportAt?.let { formatRelativeTime(it) }
        ?: context.getString(R.string.home_diagnostics_last_import_none)
    return listOf(
        R.string.home_diagnostics_feeds to snapshot.feedCount.toString(),
        R.string.home_diagnostics_articles to snapshot.articleCount.toString(),
        R.string.home_diagnostics_fts_mode to ftsMode,
        R.string.home_diagnostics_fts_rows to snapshot.ftsRows.toString(),
        R.string.home_diagnostics_last_refresh to lastRefresh,
        R.string.home_diagnostics_last_import to lastImport,
        R.string.home_diagnostics_version to versionLabel,
        R.string.home_diagnostics_debug_log to (DebugLogger.logFile?.absolutePath ?: "-"),
    ).joinToString(separator = "\n") { (label, value) -> "${context.getString(label)}: $value" }
}
