package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import de.evladex.rssreader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

private const val MIN_REFRESH_INDICATOR_MS = 600L

/**
 * Shows the refresh indicator and status for this refresh, at least briefly and until it ends; a
 * newer refresh (a new token) takes the indicator over.
 */
internal fun showRefreshIndicatorBriefly(
    scope: CoroutineScope,
    refreshStatusText: MutableState<String?>,
    refreshIndicatorToken: MutableIntState,
    showRefreshIndicator: MutableState<Boolean>,
    context: Context,
    isRefreshing: MutableState<Boolean>,
) {
    val token = refreshIndicatorToken.intValue + 1
    refreshIndicatorToken.intValue = token
    refreshStatusText.value = context.getString(R.string.home_refresh_running)
    showRefreshIndicator.value = true
    scope.launch {
        delay(MIN_REFRESH_INDICATOR_MS)
        snapshotFlow { isRefreshing.value }.first { refreshing -> !refreshing }
        if (refreshIndicatorToken.intValue == token) {
            showRefreshIndicator.value = false
        }
    }
}
