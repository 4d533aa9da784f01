/*
 * Formats the build's version name followed by its version code in parentheses.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import de.evladex.rssreader.BuildConfig

@Suppress("UNUSED_PARAMETER")
internal fun currentAppVersionLabel(context: Context): String =
    "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
