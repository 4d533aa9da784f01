/*
 * Acts as the content lambda of a lazy list and fills it with an unread-count header followed by
 * one row per sorted article. The header uses a fixed key. Each row takes its key from articleKey,
 * and the row content comes from articleItemContent. That function receives the selection state,
 * open callback, log tag, scope, repository, context and error state, so each row can start the
 * actions defined alongside this class.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.example.rssreader.data.db.ArticleEntity
import com.example.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.CoroutineScope

internal class ArticleListContent(
    private val sortedArticles: List<ArticleEntity>,
    private val unreadCount: Int,
    private val selectedArticleId: MutableState<Long?>,
    private val feedId: Long,
    private val onOpenArticle: (Long) -> Unit,
    private val logTag: String,
    private val scope: CoroutineScope,
    private val repository: FeedRepository,
    private val context: Context,
    private val errorMessage: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyLis: LazyListScope) {
        lazyLis.item(
            key = "article-list-unread-header",
            content = { unreadHeader(unreadCount) },
        )

        // The row count and each row key are read from sortedArticles by index, and that index is
        // also passed to articleKey.
        lazyLis.items(
            count = sortedArticles.size,
            key = { index -> sortedArticles[index].articleKey(index) },
            itemContent = sortedArticles.articleItemContent(
                selectedArticleId = selectedArticleId,
                feedId = feedId,
                onOpenArticle = onOpenArticle,
                logTag = logTag,
                scope = scope,
                repository = repository,
                context = context,
                errorMessage = errorMessage,
            ),
        )
    }
}
