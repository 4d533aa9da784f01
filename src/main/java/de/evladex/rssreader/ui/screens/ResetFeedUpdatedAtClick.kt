/*
 * Menu handler that closes the feed menu and, with no confirmation step, launches
 * resetFeedUpdatedAt for its feed on the given scope.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.data.repository.FeedRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResetFeedUpdatedAtClick(
    private val scope: CoroutineScope,
    private val selectedFeedMenuId: MutableState<Long?>,
    private val repository: FeedRepository,
    private val feedId: Long,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes at once, before the reset finishes; success or failure reaches the user
        // later through showInfoMessage or errorMessage.
        selectedFeedMenuId.value = null
        scope.launch {
            resetFeedUpdatedAt(
                repository = repository,
                feedId = feedId,
                showInfoMessage = showInfoMessage,
                context = context,
                errorMessage = errorMessage,
            )
        }
    }
}
