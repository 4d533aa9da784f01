/*
 * Looks up the shared localized no-network-connection text from the app resources.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.R

internal fun noNetworkConnectionMessage(context: Context): String =
    context.getString(R.string.shared_no_network_connection)
