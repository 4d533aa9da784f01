/*
 * Handles a tap on an article row by first storing the list's scroll position in shared state and
 * then handing the article id to the open callback.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.debug.DebugLogger

internal class OpenArticleAction(
    private val listState: LazyListState,
    private val logTag: String,
    private val item: ArticleEntity,
    private val feedId: Long,
    private val onOpenArticle: (Long) -> Unit,
    private val savedFirstVisibleItemIndex: MutableIntState,
    private val savedFirstVisibleItemScrollOffset: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Remember the scroll position so the list can be restored when returning
        savedFirstVisibleItemIndex.intValue = listState.firstVisibleItemIndex
        // Both values are stored before onOpenArticle runs, so they reflect the list exactly as
        // the user left it.
        savedFirstVisibleItemScrollOffset.intValue = listState.firstVisibleItemScrollOffset
        DebugLogger.i(logTag, "Artikel aus Liste geoeffnet: articleId=${item.id}, feedId=$feedId")
        onOpenArticle(item.id)
    }
}
