/*
 * Renders an article in a scrollable Compose column with its title, its plain body text, and then
 * either its images or a notice that images are off. An open-in-browser button follows when the
 * article has a link. Scrolling uses the caller's ScrollState, so the caller owns the scroll
 * position.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity

/**
 * The article as plain text with its images, for articles without HTML or when the WebView failed.
 */
@Composable
internal fun ReaderFallbackContent(
    entity: ArticleEntity?,
    showImages: Boolean,
    displayImages: List<String>,
    fallbackBodyTextStyle: TextStyle,
    contentScrollState: ScrollState,
    modifier: Modifier,
    openInBrowser: () -> Unit,
    fallbackPlainText: String? = null,
) {
    Column(
        modifier = modifier
            .verticalScroll(contentScrollState)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Without an article the column stays empty; return@Column leaves only the column lambda,
        // so the padded scroll container is still laid out.
        entity ?: return@Column
        Text(
            text = entity.title.ifBlank { stringResource(R.string.article_default_title) },
            style = MaterialTheme.typography.headlineSmall,
        )
        // A non-null fallbackPlainText replaces the entity's plainText even when it is blank, and
        // then the no-text placeholder shows. The elvis operator only falls back on null.
        Text(
            text = (fallbackPlainText ?: entity.plainText).ifBlank { stringResource(R.string.article_reader_no_text) },
            style = fallbackBodyTextStyle,
        )
        // When images are off and the article has some, a small notice stands in for them; with no
        // images nothing is shown either way.
        if (showImages) {
            displayImages.forEach { imageUrl ->
                AsyncImage(
                    model = imageUrl,
                    contentDescription = stringResource(R.string.article_reader_image_cd),
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
            }
        } else if (displayImages.isNotEmpty()) {
            Text(
                text = stringResource(R.string.article_reader_images_disabled),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The link is not passed on here; the check only hides the button for articles that lack
        // one, and opening is left to openInBrowser.
        if (!entity.link.isNullOrBlank()) {
            TextButton(onClick = openInBrowser) {
                Text(stringResource(R.string.article_reader_open_browser_cd))
            }
        }
    }
}
