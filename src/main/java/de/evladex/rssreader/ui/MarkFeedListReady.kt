/*
 * Callback that sets the shared feedListReady state to true, releasing ForegroundRefreshStart's
 * wait.
 */
package de.evladex.rssreader.ui

import androidx.compose.runtime.MutableState

internal class MarkFeedListReady(
    private val feedListReady: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        feedListReady.value = true
    }
}
