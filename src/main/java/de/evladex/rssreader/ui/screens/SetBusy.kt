/*
 * Sets a busy flag; refreshAllFeeds skips refreshing while its flag is true.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun setBusy(busyState: MutableState<Boolean>, busy: Boolean) {
    busyState.value = busy
}
