/*
 * Launches a coroutine on the given scope that refreshes every feed through the repository.
 * isRefreshing and busy guard against overlapping runs, and connectivity is checked before
 * starting. Both visible flags are set synchronously before launch and cleared in finally, so they
 * return to false after success, error or cancellation.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.network.isDefinitelyOffline
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Refreshes all feeds (top menu and pull to refresh) and reports the run's summary or the error.
 * Ignored while a refresh or another operation runs.
 */
internal fun refreshAllFeeds(
    scope: CoroutineScope,
    context: Context,
    settings: AppPreferences,
    repository: FeedRepository,
    isRefreshing: MutableState<Boolean>,
    showRefreshIndicator: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    showInfoMessage: (String) -> Unit,
    errorMessage: MutableState<String?>,
) {
    if (isRefreshing.value || busy.value) return
    // Only a definite offline state stops the run here; the Wi-Fi-only setting is handed to the
    // repository instead.
    if (isDefinitelyOffline(context)) {
        errorMessage.value = noNetworkConnectionMessage(context)
        return
    }
    isRefreshing.value = true
    showRefreshIndicator.value = true
    scope.launch {
        try {
            val stats = repository.refreshAllFeeds(settings.refreshOnlyOnWifi)
            showInfoMessage(formatRefreshRunSummary(context, stats))
        } catch (error: CancellationException) {
            // Rethrown so that cancellation of the scope is not reported as an update failure.
            throw error
        } catch (error: Exception) {
            errorMessage.value = error.toUserMessage(context.getString(R.string.home_update_failed))
        } finally {
            isRefreshing.value = false
            showRefreshIndicator.value = false
        }
    }
}
