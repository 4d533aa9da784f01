/*
 * Answers two questions about the device's active network: whether it counts as Wi-Fi, and whether
 * it has any transport a refresh could use. The Context-based functions fetch NetworkCapabilities
 * through activeNetworkCapabilities and treat a missing service, network or capability set as "no"
 * (or, in isDefinitelyOffline, as offline). The decisions themselves live in
 * hasRefreshTransportFlags and hasWifiTransport, which take only booleans and need no Android
 * objects.
 */
package de.evladex.rssreader.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Returns false whenever the system service or the active network's capabilities are unavailable.
 * When requireInternetCapability is set, it also returns false if the network lacks
 * NET_CAPABILITY_INTERNET, before any transport is looked at.
 */
fun hasWifiConnection(context: Context, requireInternetCapability: Boolean): Boolean {
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
    val capabilities = activeNetworkCapabilities(context) ?: return false
    if (requireInternetCapability && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        return false
    }
    return hasWifiTransport(
        hasWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
        hasCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
        hasEthernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET),
        hasVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
        isActiveNetworkMetered = connectivityManager.isActiveNetworkMetered,
    )
}

/**
 * Null when there is no ConnectivityManager, no active network, or no capabilities for it.
 */
fun activeNetworkCapabilities(context: Context): NetworkCapabilities? {
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return null
    val activeNetwork = connectivityManager.activeNetwork ?: return null
    return connectivityManager.getNetworkCapabilities(activeNetwork)
}

/**
 * No capabilities at all counts as offline, as does a network with none of Wi-Fi, cellular,
 * Ethernet or VPN transport.
 */
fun isDefinitelyOffline(context: Context): Boolean {
    val capabilities = activeNetworkCapabilities(context) ?: return true
    return !hasRefreshTransport(capabilities)
}

fun hasRefreshTransport(capabilities: NetworkCapabilities?): Boolean {
    if (capabilities == null) return false
    return hasRefreshTransportFlags(
        hasWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
        hasCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
        hasEthernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET),
        hasVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
    )
}

fun hasRefreshTransportFlags(
    hasWifi: Boolean,
    hasCellular: Boolean,
    hasEthernet: Boolean,
    hasVpn: Boolean = false,
): Boolean = hasWifi || hasCellular || hasEthernet || hasVpn

/**
 * A real Wi-Fi transport always counts. A VPN counts only if the active network is unmetered and
 * reports neither cellular nor Ethernet.
 */
fun hasWifiTransport(
    hasWifi: Boolean,
    hasCellular: Boolean,
    hasEthernet: Boolean,
    hasVpn: Boolean,
    isActiveNetworkMetered: Boolean,
): Boolean =
    if (hasWifi) {
        true
    } else {
        // For example, a VPN over cellular has hasCellular true and gives false, while an
        // unmetered VPN with no other transport flags gives true.
        hasVpn && !isActiveNetworkMetered && !hasCellular && !hasEthernet
    }
