/*
 * Marks one article as read and is packaged as a () -> Unit callback. It first clears the
 * selected-article state, then launches the repository update in the given scope. A failure other
 * than cancellation becomes a user message in the shared error state, with a localized fallback
 * text.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.setErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class MarkReadAction(
    private val scope: CoroutineScope,
    private val selectedArticleId: MutableState<Long?>,
    private val repository: FeedRepository,
    private val articleId: Long,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The selection is cleared synchronously, before the update starts and whether or not it
        // later succeeds.
        selectedArticleId.setSelectedArticleId(null)
        scope.launch {
            runCatching {
                repository.markRead(articleId)
            }.onFailure { error ->
                if (error is CancellationException) return@onFailure
                setErrorMessage(
                    errorMessage,
                    error.toUserMessage(context.getString(R.string.article_list_mark_read_failed)),
                )
            }
        }
    }
}
