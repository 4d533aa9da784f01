/*
 * Wraps the feed list in a pull-to-refresh box and draws the refresh spinner on top of it. The
 * list's callbacks are filled in here: opening a menu and moving a feed do nothing for the
 * favorites entry. Moves launch in the caller's scope through repository extension functions, and
 * any failure other than cancellation is written to errorMessage. All shared flags come in as
 * state holders owned by the caller, so writes here reach the caller's screen.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FAVORITES_FEED_ID
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.repository.moveFeedDown
import de.evladex.rssreader.data.repository.moveFeedUp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun PullRefreshContent(
    padding: PaddingValues,
    pullRefreshState: PullRefreshState,
    loadedFeeds: List<FeedSummary>,
    feedsLoadedForUi: Boolean,
    onOpenFeed: (Long) -> Unit,
    selectedFeedMenuId: MutableState<Long?>,
    favoriteSummary: State<FeedSummary?>,
    isRefreshing: MutableState<Boolean>,
    showRefreshIndicator: MutableState<Boolean>,
    isMoveMode: MutableState<Boolean>,
    scope: CoroutineScope,
    repository: FeedRepository,
    context: Context,
    errorMessage: MutableState<String?>,
) {
    // The pullRefresh modifier on the Box lets nested-scroll drags from the list drive
    // pullRefreshState.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(padding)
                .pullRefresh(pullRefreshState),
    ) {
        // Keying on the favorites entry's id means any change, including to or from null, drops
        // the list's remembered state and builds it fresh.
        val currentFeedsListKey = favoriteSummary.value?.id
        key(currentFeedsListKey) {
            // The list counts as refreshing while either the work is running or the spinner is
            // still visible.
            FeedListScreen(
                feeds = loadedFeeds,
                feedsLoadedForUi = feedsLoadedForUi,
                pullRefreshInProgress = isRefreshing.value || showRefreshIndicator.value,
                moveModeEnabled = isMoveMode.value,
                onOpenFeed = onOpenFeed,
                onOpenFeedMenu = { feedId ->
                    if (feedId != FAVORITES_FEED_ID) {
                        // Setting the id is the only effect here, and the favorites entry never
                        // gets a menu.
                        selectedFeedMenuId.value = feedId
                    }
                },
                onMoveFeedUp = { feedId ->
                    if (feedId != FAVORITES_FEED_ID) {
                        // The move runs in the caller's scope, not a composition-bound one, so it
                        // is not cut off when this lambda is recomposed.
                        scope.launch {
                            runCatching {
                                repository.moveFeedUp(feedId)
                            }.onFailure { error ->
                                if (error !is CancellationException) {
                                    // Cancellation is filtered out above, so only real failures
                                    // reach the user, with the localized move-failed text passed
                                    // to toUserMessage.
                                    errorMessage.value =
                                        error.toUserMessage(context.getString(R.string.home_move_failed))
                                }
                            }
                        }
                    }
                },
                onMoveFeedDown = { feedId ->
                    if (feedId != FAVORITES_FEED_ID) {
                        // This mirrors the move-up path, with the same favorites guard and the
                        // same error handling.
                        scope.launch {
                            runCatching {
                                repository.moveFeedDown(feedId)
                            }.onFailure { error ->
                                if (error !is CancellationException) {
                                    errorMessage.value =
                                        error.toUserMessage(context.getString(R.string.home_move_failed))
                                }
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
        // The spinner follows only showRefreshIndicator, so it can stay visible apart from
        // isRefreshing. It is declared after the list, so it draws above it.
        PullRefreshIndicator(
            refreshing = showRefreshIndicator.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
