/*
 * Wraps runFeedAction for the delete case as a launchable suspend block, holding the repository,
 * feed id and message targets until the coroutine starts.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.FeedConfirmAction
import de.evladex.rssreader.ui.screens.runFeedAction
import kotlinx.coroutines.CoroutineScope

/**
 * The delete that [HomeScreenDeleteFeedAction] launches: removes the feed and reports the summary
 * or the error.
 */
internal class HomeScreenDeleteFeedCoroutine(
    private val repository: FeedRepository,
    private val feedId: Long,
    private val showInfoMessage: (String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // DELETE_FEED selects the action inside runFeedAction; the scope parameter goes unused,
        // and the outcome comes back through the callback and state passed along.
        runFeedAction(FeedConfirmAction.DELETE_FEED, repository, feedId, showInfoMessage, context, errorMessage)
    }
}
