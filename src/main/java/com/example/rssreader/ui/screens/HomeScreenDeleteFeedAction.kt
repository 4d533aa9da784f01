/*
 * Closes the feed menu by clearing its selected id, then launches the feed deletion on the given
 * scope, passing the repository, feed id, message callback, context and error state to the
 * coroutine block. invoke does not wait for that coroutine and returns at once.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class HomeScreenDeleteFeedAction(
    private val scope: CoroutineScope,
    private val selectedFeedMenuId: MutableState<Long?>,
    private val repository: FeedRepository,
    private val feedId: Long,
    private val showInfoMessage:(String) -> Unit,
    private val context: Context,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        selectedFeedMenuId.value = null
        scope.launch(block = HomeScreenDeleteFeedCoroutine(repository, feedId, showInfoMessage, context, errorMessage))
    }
}
