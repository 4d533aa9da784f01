/*
 * Runs one manual refresh of a feed from the screen and reports the outcome through the Compose
 * state holders passed in. It checks, in order, for a running refresh, no network and the Wi-Fi
 * rules, and sets an error message if one blocks the refresh. It then marks the refresh as
 * running, starts the indicator and calls the repository under a time limit. Whatever the outcome,
 * the finally block puts the shared state back to idle.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import android.os.SystemClock

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.network.isDefinitelyOffline
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.debug.DebugLogger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Upper bound for one repository refresh: 120_000 ms, which is two minutes.
 */
private const val REFRESH_TIMEOUT_MS = 120_000L

internal suspend fun refreshFeed(
    context: Context,
    settings: AppPreferences,
    logTag: String,
    feedId: Long,
    isRefreshing: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    feed: State<FeedEntity?>,
    refreshStartedAtElapsedMs: MutableLongState,
    scope: CoroutineScope,
    refreshIndicatorToken: MutableIntState,
    showRefreshIndicator: MutableState<Boolean>,
    refreshStatusText: MutableState<String?>,
    repository: FeedRepository
) {
    // Returns at once if a refresh is already running, without touching the error message or any
    // other state.
    if (isRefreshing.value) return
    if (isDefinitelyOffline(context)) {
        errorMessage.value = noNetworkConnectionMessage(context)
        return
    }
    val refreshOnlyOnWifi = settings.refreshOnlyOnWifi
    val currentFeed = feed.value
    // A feed that is not loaded yet (null) counts as not Wi-Fi-only, so only the app-wide setting
    // can block it.
    val feedWifiOnly = currentFeed?.wifiOnly == true
    if (isRefreshBlockedForWifiRequirements(
            context = context,
            refreshOnlyOnWifi = refreshOnlyOnWifi,
            feedWifiOnly = feedWifiOnly
        )
    ) {
        errorMessage.value = wifiOnlyRefreshMessage(context)
        return
    }

    isRefreshing.value = true
    // Uses elapsedRealtime, which is not affected by wall-clock changes; the finally block sets it
    // back to 0 when the refresh ends.
    refreshStartedAtElapsedMs.longValue = SystemClock.elapsedRealtime()
    // Called after isRefreshing is already true, so the helper receives a refresh that is marked
    // as running.
    showRefreshIndicatorBriefly(
        scope = scope,
        refreshStatusText = refreshStatusText,
        refreshIndicatorToken = refreshIndicatorToken,
        showRefreshIndicator = showRefreshIndicator,
        context = context,
        isRefreshing = isRefreshing
    )
    DebugLogger.i(logTag, "Feed-Refresh manuell gestartet: feedId=$feedId")
    try {
        // runCatching also catches cancellation, so the when below sorts out which failures get a
        // message.
        runCatching {
            // Harte Obergrenze fuer die Dauer des Refreshs.
            withTimeout(REFRESH_TIMEOUT_MS) {
                repository.refreshFeed(feedId)
            }
        }.onSuccess { inserted ->
            DebugLogger.i(logTag, "Feed-Refresh erfolgreich: feedId=$feedId, inserted=$inserted")
        }.onFailure { error ->
            when (error) {
                is TimeoutCancellationException -> {
                    // This branch must stay before the CancellationException one, because a
                    // timeout is itself a CancellationException; any other cancellation sets no
                    // message.
                    DebugLogger.w(logTag, "Feed-Refresh-Timeout nach ${REFRESH_TIMEOUT_MS}ms: feedId=$feedId")
                    errorMessage.value = context.getString(R.string.article_list_refresh_failed)
                }

                is CancellationException -> Unit
                else -> {
                    DebugLogger.w(logTag, "Feed-Refresh fehlgeschlagen: feedId=$feedId", error)
                    errorMessage.value = error.toUserMessage(
                        context.getString(R.string.article_list_refresh_failed)
                    )
                }
            }
        }
    } finally {
        // Runs on success, failure and cancellation, so the screen never stays stuck in the
        // refreshing state.
        isRefreshing.value = false
        refreshStartedAtElapsedMs.longValue = 0L
        refreshStatusText.value = null
    }
}
