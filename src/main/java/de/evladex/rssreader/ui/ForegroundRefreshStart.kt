/*
 * Runs a foreground refresh once the feed list reports ready, or after a bounded wait if it never
 * does. Invoking the instance suspends on the readiness state, clears the in-progress flag, then
 * hands the shared states, context, repository and current elapsed-realtime clock to
 * launchForegroundRefreshIfNeeded.
 */
package de.evladex.rssreader.ui

import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

internal class ForegroundRefreshStart(
    private val feedListReady: MutableState<Boolean>,
    private val foregroundRefreshInProgress: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val latestSettings: State<AppPreferences>,
    private val lastBackgroundedAtElapsedMs: MutableLongState,
    private val appContext: Context,
    private val repository: FeedRepository,
) {
    suspend operator fun invoke() {
        // Wait up to two seconds for the feed list to become ready before refreshing.
        withTimeoutOrNull(2000) {
            // snapshotFlow emits the current value first, so this returns at once if the list is
            // already ready; on timeout the block yields null and execution continues anyway.
            snapshotFlow { feedListReady.value }.first { it }
        }
        // Cleared whether the wait finished or timed out, before the flag is passed on.
        foregroundRefreshInProgress.value = false
        launchForegroundRefreshIfNeeded(
            scope,
            latestSettings,
            foregroundRefreshInProgress,
            lastBackgroundedAtElapsedMs,
            appContext,
            repository,
            SystemClock.elapsedRealtime(),
        )
    }
}
