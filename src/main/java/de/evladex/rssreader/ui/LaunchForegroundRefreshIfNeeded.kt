package de.evladex.rssreader.ui

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.evladex.rssreader.data.network.isDefinitelyOffline
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.debug.DebugLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A return to the foreground sooner than this after going to the background does not refresh. */
private const val FOREGROUND_REFRESH_MIN_BACKGROUND_MS = 5 * 60_000L

/**
 * Starts a refresh of all feeds when "refresh on start" is set: on the first start
 * ([lastBackgroundedAtElapsedMs] still 0) and on a return to the foreground.
 */
internal fun launchForegroundRefreshIfNeeded(
    scope: CoroutineScope,
    latestSettings: State<AppPreferences>,
    foregroundRefreshInProgress: MutableState<Boolean>,
    lastBackgroundedAtElapsedMs: MutableLongState,
    appContext: Context,
    repository: FeedRepository,
    nowElapsedMs: Long,
) {
    val settings = latestSettings.value
    if (!settings.refreshOnStart) return
    val backgroundedAt = lastBackgroundedAtElapsedMs.longValue
    if (backgroundedAt > 0L && nowElapsedMs - backgroundedAt < FOREGROUND_REFRESH_MIN_BACKGROUND_MS) return
    if (isDefinitelyOffline(appContext)) return
    foregroundRefreshInProgress.value = true
    scope.launch {
        try {
            val stats = repository.refreshAllFeeds(settings.refreshOnlyOnWifi)
            DebugLogger.i(
                "ForegroundRefresh",
                "Refresh beim Start: aktualisiert=${stats.refreshedFeeds}, fehlgeschlagen=${stats.failedFeeds}, " +
                    "uebersprungen=${stats.skippedFeeds}, neu=${stats.newArticles}",
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            DebugLogger.w("ForegroundRefresh", "Refresh beim Start fehlgeschlagen", error)
        } finally {
            foregroundRefreshInProgress.value = false
        }
    }
}
