package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.ArticleEntity

/**
 * Row key of the article list: the article id, so a row keeps its state when the list reorders.
 */
internal object ArticleKey : (Int, ArticleEntity) -> Any {
    override fun invoke(index: Int, article: ArticleEntity): Any = article.id
}
