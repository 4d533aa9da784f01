/*
 * Looks up the shared wifi-only refresh message from string resources.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.R

internal fun wifiOnlyRefreshMessage(context: Context): String =
    context.getString(R.string.shared_wifi_only_refresh)
