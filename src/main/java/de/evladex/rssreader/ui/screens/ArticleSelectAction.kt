package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.db.ArticleEntity

/**
 * Long press on a row: selects the article for the mark read/unread dialog.
 */
internal class ArticleSelectAction(
    private val article: ArticleEntity,
    private val selectedArticleId: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        selectedArticleId.value = article.id
    }
}
