package de.evladex.rssreader.ui

import android.text.format.DateUtils

/**
 * "5 minutes ago" style text for a point in time (epoch millis) in the device language; empty
 * for no time.
 */
fun formatRelativeTime(timeMillis: Long?): String {
    if (timeMillis == null || timeMillis <= 0L) return ""
    return DateUtils.getRelativeTimeSpanString(
        timeMillis,
        System.currentTimeMillis(),
        DateUtils.MINUTE_IN_MILLIS,
    ).toString()
}
