/*
 * Handles the refresh action in a single feed's menu. It clears the selected feed menu id, then
 * launches HomeFeedRefreshCoroutine in the supplied scope. Every constructor value except the
 * scope and the menu id state is passed on to that coroutine. This handler makes no checks of its
 * own; the busy, network and Wi-Fi gating all happen inside the coroutine.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.ui.screens.setSelectedFeedMenuId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomeFeedRefreshClick(
    private val scope: CoroutineScope,
    private val selectedFeedMenuId: MutableState<Long?>,
    private val context: Context,
    private val settings: AppPreferences,
    private val selectedFeed: FeedSummary?,
    private val refreshing: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val repository: FeedRepository,
    private val feedId: Long,
    private val showInfoMessage: ((String) -> Unit),
) : () -> Unit {

    override fun invoke() {
        // Cleared before launching, so the menu closes even when the coroutine later returns early
        // because of a guard.
        setSelectedFeedMenuId(selectedFeedMenuId, null)
        scope.launch(
            block = HomeFeedRefreshCoroutine(
                context,
                settings,
                selectedFeed,
                refreshing,
                busy,
                errorMessage,
                repository,
                feedId,
                showInfoMessage,
            )
        )
    }
}
