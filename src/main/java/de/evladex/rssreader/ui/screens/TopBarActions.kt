/*
 * Draws the reader's top-bar buttons for full text, sharing and opening in a browser. It reads the
 * article, the full-text status and the show-full-text flag from mutable states passed in. Clicks
 * on the full-text button go to a FullTextClick built from the current loading and loaded flags.
 * Nothing is drawn unless the article has a non-blank link.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.ui.shareArticle

internal class TopBarActions(
    private val showFullTextState: MutableState<Boolean>,
    private val loadFullText: () -> Unit,
    private val openInBrowser: () -> Unit,
    private val articleState: MutableState<ArticleEntity?>,
    private val fullTextState: MutableState<FullTextState>,
    private val context: Context,
) {
    @Composable
    fun RowScope.Content() {
        val article = currentArticle(articleState)
        val hasLink = article?.link?.isNotBlank() == true
        // A null article, a null link and a blank link all end here, leaving the bar with no
        // actions.
        if (!hasLink) return

        // A single state value cannot be both Success and Loading, so these two flags are never
        // true together.
        val fullTextLoaded = fullTextStateOf(fullTextState) is FullTextState.Success
        val fullTextLoading = fullTextStateOf(fullTextState) is FullTextState.Loading
        // If full text is not loaded yet, the generic label is used. If it is loaded and being
        // shown, the label offers switching back to the feed text. If it is loaded but hidden, the
        // label offers showing the full text.
        val fullTextContentDescriptionRes =
            when {
                !fullTextLoaded -> R.string.article_reader_full_text_cd
                showFullTextOf(showFullTextState) ->
                    R.string.article_reader_full_text_show_feed
                else -> R.string.article_reader_full_text_show_full
            }

        IconButton(
            onClick =
                remember(fullTextLoading, fullTextLoaded, showFullTextState, loadFullText) {
                    FullTextClick(
                        fullTextLoading = fullTextLoading,
                        fullTextLoaded = fullTextLoaded,
                        loadFullText = loadFullText,
                        showFullTextState = showFullTextState,
                    )
                },
            enabled = !fullTextLoading,
        ) {
            // While loading, a small spinner replaces the icon and the button is disabled, which
            // blocks repeated load requests.
            if (fullTextLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Article,
                    contentDescription = stringResource(fullTextContentDescriptionRes),
                    tint =
                        if (fullTextLoaded && showFullTextOf(showFullTextState)) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                )
            }
        }

        // Title and link are read from the state at click time, not taken from the value read
        // during composition.
        IconButton(
            onClick = {
                shareArticle(context, currentArticle(articleState)?.title, currentArticle(articleState)?.link)
            },
        ) {
            Icon(
                imageVector = Icons.Default.Share,
                contentDescription = stringResource(R.string.article_share_cd),
            )
        }

        // Opening the link is left entirely to the callback passed in.
        IconButton(onClick = openInBrowser) {
            Icon(
                imageVector = Icons.Default.OpenInBrowser,
                contentDescription = stringResource(R.string.article_reader_open_browser_cd),
            )
        }
    }
}
