/*
 * Builds a click handler that closes the top menu, then starts a refresh of all feeds.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun homeMenuRefreshAllAction(
    refreshAllFeeds: () -> Unit,
    topMenuExpanded: MutableState<Boolean>,
): () -> Unit {
    return {
        topMenuExpanded.value = false
        refreshAllFeeds()
    }
}
