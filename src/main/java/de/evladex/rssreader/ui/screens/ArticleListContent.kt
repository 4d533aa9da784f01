/*
 * Fills a lazy column with one unread-count header followed by one row per visible article. The
 * class is itself a function over LazyListScope, so it can be passed as the content of a lazy
 * list, and each row is handed to ArticleListItem along with the shared selection, saved scroll
 * position, repository and error state.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.repository.FeedRepository

import kotlinx.coroutines.CoroutineScope

internal class ArticleListContent(
    private val visibleArticles: List<ArticleEntity>,
    private val unreadCount: Int,
    private val selectedArticleId: MutableState<Long?>,
    private val savedFirstVisibleItemIndex: MutableIntState,
    private val listState: LazyListState,
    private val savedFirstVisibleItemScrollOffset: MutableIntState,
    private val feedId: Long,
    private val onOpenArticle: (Long) -> Unit,
    private val logTag: String,
    private val scope: CoroutineScope,
    private val repository: FeedRepository,
    private val context: Context,
    private val errorMessage: MutableState<String?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope): Unit = lazyColumn.run {
        // The header always occupies lazy index 0, ahead of every article, so positions read from
        // listState count it too.
        item(key = "article-list-unread-header", contentType = null, content = UnreadHeaderContent(unreadCount))
        // All articles share one content type so their rows can be reused among each other; the
        // index given to ArticleListItem is the position within visibleArticles, one less than the
        // lazy index.
        itemsIndexed(
            items = visibleArticles,
            key = ArticleKey,
            contentType = { _, _ -> "article" },
            itemContent = { index, _ ->
                ArticleListItem(
                    visibleArticles,
                    selectedArticleId,
                    savedFirstVisibleItemIndex,
                    listState,
                    savedFirstVisibleItemScrollOffset,
                    feedId,
                    onOpenArticle,
                    logTag,
                    scope,
                    repository,
                    context,
                    errorMessage
                )(this, index)
            }
        )
    }
}
