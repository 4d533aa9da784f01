/*
 * Refreshes one feed after a series of guards and reports the result through shared UI state.
 * Errors go to errorMessage, successes go to showInfoMessage, and the refreshing flag is held true
 * only around repository.refreshFeed.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.network.isDefinitelyOffline
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.ui.screens.isRefreshBlockedForWifiRequirements
import de.evladex.rssreader.ui.screens.noNetworkConnectionMessage
import de.evladex.rssreader.ui.screens.setErrorMessage
import de.evladex.rssreader.ui.screens.wifiOnlyRefreshMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class HomeFeedRefreshCoroutine(
    private val context: Context,
    private val settings: AppPreferences,
    private val selectedFeed: FeedSummary?,
    private val refreshing: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val repository: FeedRepository,
    private val feedId: Long,
    private val showInfoMessage: ((String) -> Unit),
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This return is silent and shows no message, so a repeated tap during ongoing work simply
        // does nothing.
        if (isRefreshing(refreshing) || isBusy(busy)) return

        if (isDefinitelyOffline(context)) {
            setErrorMessage(errorMessage, noNetworkConnectionMessage(context))
            return
        }

        val wifiOnly = settings.refreshOnlyOnWifi
        // A null selectedFeed counts as not Wi-Fi-only, so only the global setting can block the
        // refresh.
        val feedWifiOnly = selectedFeed?.wifiOnly == true
        if (isRefreshBlockedForWifiRequirements(
                context = context,
                refreshOnlyOnWifi = wifiOnly,
                feedWifiOnly = feedWifiOnly,
            )
        ) {
            setErrorMessage(errorMessage, wifiOnlyRefreshMessage(context))
            return
        }

        refreshing.value = true
        // runCatching catches the failure, and also resets refreshing before either branch runs.
        // That way the flag is cleared on both success and failure.
        runCatching {
            repository.refreshFeed(feedId)
        }.also { refreshing.value = false }.onSuccess { result ->
            showInfoMessage(formatFeedRefreshSummary(context, result))
        }.onFailure { error ->
            if (error is CancellationException) return@onFailure
            // Cancellation was filtered out above, so a cancelled refresh shows no error. Any
            // other error goes through toUserMessage, with this string as its fallback.
            val fallback = context.getString(R.string.home_feed_refresh_failed)
            setErrorMessage(errorMessage, error.toUserMessage(fallback))
        }
    }
}
