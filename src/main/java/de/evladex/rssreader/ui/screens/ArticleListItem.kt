/*
 * Renders one row of an article list inside a lazy list, showing the title, a favorite toggle, a
 * relative publish time and a short text preview, all dimmed once the article is read. The class
 * is built with the shared list data, state holders and collaborators, and invoke is then called
 * once per index from the item content. A tap goes to OpenArticleAction, which receives the list
 * state and both saved-scroll holders. A long press goes to ArticleSelectAction, which receives
 * the selected-id state. The star button builds a ToggleFavoriteAction bound to the coroutine
 * scope, the repository, the context and the error-message state.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.formatRelativeTime
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps every dependency for a row in one place so callers pass only the item scope and an index;
 * the same items list must back the lazy list's item count, or indices will not line up.
 */
internal class ArticleListItem(
    private val items: List<ArticleEntity>,
    private val selectedArticleId: MutableState<Long?>,
    private val savedFirstVisibleItemIndex: MutableIntState,
    private val listState: LazyListState,
    private val savedFirstVisibleItemScrollOffset: MutableIntState,
    private val feedId: Long,
    private val onOpenArticle: (Long) -> Unit,
    private val logTag: String,
    private val coroutineScope: CoroutineScope,
    private val repository: FeedRepository,
    private val context: Context,
    private val errorMessage: MutableState<String?>
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Index must lie within items; List.get throws IndexOutOfBoundsException otherwise.
        val article = items[index]
        // Read articles get a muted title, onSurfaceVariant at 62% alpha, while unread ones use
        // full-strength onSurface.
        val titleColor = if (article.isRead) {
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.62f)
        } else {
            MaterialTheme.colorScheme.onSurface
        }
        val contentColor = if (article.isRead) {
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.50f)
        } else {
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.90f)
        }
        // Read dates fall back to outline at 70% alpha; unread dates use the primary accent at
        // 95%, so new items stand out.
        val dateColor = if (article.isRead) {
            MaterialTheme.colorScheme.outline.copy(alpha = 0.70f)
        } else {
            MaterialTheme.colorScheme.primary.copy(alpha = 0.95f)
        }
        val titleTypography = MaterialTheme.typography.titleMedium
        // Keyed on the state holder and the article, so the same action instance is reused across
        // recompositions until either key compares unequal to its previous value.
        val onLongClickCallback = remember(selectedArticleId, article) {
            ArticleSelectAction(
                article = article,
                selectedArticleId = selectedArticleId
            )
        }
        // Same reuse rule as the long-press action, with the scroll holders, list state, feed id
        // and callback also acting as keys.
        val onClickCallback = remember(savedFirstVisibleItemIndex, listState, savedFirstVisibleItemScrollOffset, article, feedId, onOpenArticle) {
            OpenArticleAction(
                listState = listState,
                logTag = logTag,
                item = article,
                feedId = feedId,
                onOpenArticle = onOpenArticle,
                savedFirstVisibleItemIndex = savedFirstVisibleItemIndex,
                savedFirstVisibleItemScrollOffset = savedFirstVisibleItemScrollOffset
            )
        }
        // Padding comes after combinedClickable, so the padded margin also reacts to taps and long
        // presses.
        val modifier = Modifier.fillMaxWidth().combinedClickable(
            onLongClick = onLongClickCallback,
            onClick = onClickCallback
        ).padding(horizontal = 16.dp, vertical = 8.dp)
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f gives the title whatever width the right-hand column leaves, so a long
                // title ellipsizes after two lines instead of pushing the star and date off the
                // row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = article.title,
                        color = titleColor,
                        fontWeight = if (article.isRead) FontWeight.Normal else FontWeight.ExtraBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = titleTypography
                    )
                }
                Column(
                    modifier = Modifier.padding(start = 6.dp),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(0.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // This action is not remembered, so a new instance is built on every
                        // recomposition of the row; the icon is likewise constructed and then
                        // invoked.
                        IconButton(
                            onClick = ToggleFavoriteAction(
                                logTag = logTag,
                                item = article,
                                scope = coroutineScope,
                                repository = repository,
                                context = context,
                                errorMessage = errorMessage
                            ),
                            modifier = Modifier.size(28.dp),
                            content = { FavoriteIcon(item = article)() }

                        )
                    }
                    // The date sits under the star, right-aligned by the enclosing column.
                    Text(
                        text = formatRelativeTime(article.publishedAt),
                        color = dateColor,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            // Blank or whitespace-only text skips the preview entirely, so no empty line takes up
            // the 3dp spacing.
            if (article.plainText.isNotBlank()) {
                // Caps the preview at 220 characters before layout; for example, a 1,000-character
                // body passes only its first 220, which are then cut to two ellipsized lines.
                @Suppress("MagicNumber") val contentPreview = article.plainText.take(220)
                val contentTypography = MaterialTheme.typography.bodyMedium
                Text(
                    text = contentPreview,
                    color = contentColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = contentTypography
                )
            }
        }
        // Emitted after the column within the item itself, so every row, including the last, ends
        // with a divider.
        HorizontalDivider()
    }

}
