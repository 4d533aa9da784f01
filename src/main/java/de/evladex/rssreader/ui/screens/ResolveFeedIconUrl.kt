package de.evladex.rssreader.ui.screens

import android.net.Uri
import de.evladex.rssreader.data.db.FeedSummary

/**
 * The icon the feed names; otherwise the site's (or else the feed host's) /favicon.ico; null
 * when no https/http address is known.
 */
internal fun resolveFeedIconUrl(summary: FeedSummary): String? {
    summary.iconUrl?.takeIf { it.isNotBlank() }?.let { return it }
    val base = summary.siteUrl?.takeIf { it.isNotBlank() } ?: summary.url
    val uri = runCatching { Uri.parse(base) }.getOrNull() ?: return null
    val scheme = uri.scheme?.lowercase()
    if (scheme != "https" && scheme != "http") return null
    val authority = uri.encodedAuthority?.takeIf { it.isNotBlank() } ?: return null
    return "$scheme://$authority/favicon.ico"
}
