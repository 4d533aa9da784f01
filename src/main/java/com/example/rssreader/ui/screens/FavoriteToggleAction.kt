/*
 * Flips an article's favorite flag and is packaged as a () -> Unit callback. Each call logs the
 * requested target, then launches a coroutine in the given scope that asks the repository to store
 * the inverted flag. A failure other than cancellation is logged as a warning and turned into a
 * user-facing message in the shared error state, with a localized fallback text.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.errors.toUserMessage
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.debug.DebugLogger
import de.evladex.rssreader.ui.screens.setErrorMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FavoriteToggleAction(
    private val logTag: String,
    private val item: ArticleEntity,
    private val scope: CoroutineScope,
    private val repository: FeedRepository,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        DebugLogger.d(
            logTag,
            "Favoritenstatus wechseln: articleId=${item.id}, target=${!item.isFavorite}",
        )
        // The repository write runs in the caller's scope, so invoke returns right away and the
        // outcome only shows up later through the error state.
        scope.launch {
            // runCatching also catches the cancellation raised when the scope is cancelled; the
            // check below drops it, so cancelling does not surface an error message.
            runCatching {
                // The target is computed from the item this action was built with, so for
                // isFavorite false the call stores true.
                repository.setFavorite(item.id, !item.isFavorite)
            }.onFailure { error ->
                if (error is CancellationException) return@onFailure
                DebugLogger.w(
                    logTag,
                    "Favoritenstatus konnte nicht geaendert werden: articleId=${item.id}",
                    error,
                )
                setErrorMessage(
                    errorMessage,
                    error.toUserMessage(context.getString(R.string.article_list_favorite_failed)),
                )
            }
        }
    }
}
