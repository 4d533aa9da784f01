/*
 * Returns the article's id, or -1L when there is no article.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.db.ArticleEntity

internal object ArticleIdSelector : (ArticleEntity?) -> Any {
    override fun invoke(article: ArticleEntity?): Any = article?.id ?: -1L
}
