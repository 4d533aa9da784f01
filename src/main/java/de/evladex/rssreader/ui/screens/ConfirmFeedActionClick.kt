/*
 * Confirms a pending feed action as a click handler. It clears the pending action and feed id,
 * then runs that action for its feed in a coroutine on the given scope. DismissFeedActionClick
 * clears the same two states without running anything.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.data.repository.FeedRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfirmFeedActionClick(
    private val action: FeedConfirmAction,
    private val feedId: Long,
    private val scope: CoroutineScope,
    private val pendingFeedAction: MutableState<FeedConfirmAction?>,
    private val pendingFeedActionId: MutableState<Long?>,
    private val repository: FeedRepository,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Both states are cleared synchronously, before the coroutine starts, so they are already
        // gone while the repository work runs or if it fails.
        pendingFeedAction.value = null
        pendingFeedActionId.value = null
        scope.launch {
            runFeedAction(
                action = action,
                repository = repository,
                feedId = feedId,
                showInfoMessage = showInfoMessage,
                context = context,
                errorMessage = errorMessage,
            )
        }
    }
}
