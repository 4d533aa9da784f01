/*
 * Handles a tap on the favourite star by launching a coroutine that writes the inverted flag to
 * the repository. A failure is logged and turned into a user-facing message in the shared error
 * state.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.debug.DebugLogger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleFavoriteAction(
    private val logTag: String,
    private val item: ArticleEntity,
    private val scope: CoroutineScope,
    private val repository: FeedRepository,
    private val context: Context,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        DebugLogger.d(logTag, "Favoritenstatus wechseln: articleId=${item.id}, target=${!item.isFavorite}")
        scope.launch {
            runCatching {
                // The target comes from the item captured when this action was built, so repeated
                // taps before a new item arrives all request the same state.
                repository.setFavorite(item.id, !item.isFavorite)
            }.onFailure { throwable ->
                // Cancellation is not reported to the user
                if (throwable is CancellationException) {
                    // Leaves the coroutine without logging or touching errorMessage.
                    return@launch
                }
                DebugLogger.w(logTag, "Favoritenstatus konnte nicht geaendert werden: articleId=${item.id}", throwable)
                // The localized favourite-failure text is passed to toUserMessage as its fallback.
                errorMessage.value =
                    throwable.toUserMessage(context.getString(R.string.article_list_favorite_failed))
            }
        }
    }
}
