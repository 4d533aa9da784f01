package de.evladex.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.data.network.hasWifiConnection

/**
 * True when the global "only on Wi-Fi" setting or the feed's own Wi-Fi-only flag asks for Wi-Fi
 * and there is none.
 */
internal fun isRefreshBlockedForWifiRequirements(
    context: Context,
    refreshOnlyOnWifi: Boolean,
    feedWifiOnly: Boolean,
): Boolean {
    if (!refreshOnlyOnWifi && !feedWifiOnly) return false
    return !hasWifiConnection(context, requireInternetCapability = false)
}
