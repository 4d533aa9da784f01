/*
 * Reads reader screen state holders and handles the full-text button click.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.db.ArticleEntity

internal fun currentArticle(articleState: MutableState<ArticleEntity?>): ArticleEntity? = articleState.value

internal fun fullTextStateOf(fullTextState: MutableState<FullTextState>): FullTextState = fullTextState.value

internal fun showFullTextOf(showFullTextState: MutableState<Boolean>): Boolean = showFullTextState.value

/**
 * The full-text button: loads the page once, then switches between full text and feed text.
 */
internal class FullTextClick(
    private val fullTextLoading: Boolean,
    private val fullTextLoaded: Boolean,
    private val loadFullText: () -> Unit,
    private val showFullTextState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The two flags are copied when the object is built, so a new FullTextClick is needed after
     * the loading state changes, or taps act on old values.
     */
    override fun invoke() {
        when {
            // Taps during a running load are dropped, so loadFullText is not started twice.
            fullTextLoading -> Unit
            fullTextLoaded -> showFullTextState.value = !showFullTextState.value
            else -> loadFullText()
        }
    }
}
