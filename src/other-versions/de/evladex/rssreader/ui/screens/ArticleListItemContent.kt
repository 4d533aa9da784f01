/*
 * Builds the content lambda for one row of a lazy article list: given an index, it reads that
 * entry from items, dims colours and weight for read articles, and shows the title, a status icon,
 * the relative publish time and a short text preview. A tap runs OpenArticleAction, which receives
 * the list state and both saved scroll holders, and a long press runs SelectArticleAction with the
 * selection holder. The icon button runs ArticleMenuAction, which receives the scope, repository,
 * context and error holder.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import de.evladex.rssreader.data.db.ArticleListItem
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.formatRelativeTime
import kotlinx.coroutines.CoroutineScope

/**
 * Not composable itself; it returns a composable lambda that the lazy list calls once per index,
 * and each call captures the arguments given here.
 */
fun ArticleListItemContent(
    items: List<ArticleListItem>,
    selectedArticleId: MutableState<String?>,
    savedFirstVisibleItemIndex: MutableIntState,
    listState: LazyListState,
    savedFirstVisibleItemScrollOffset: MutableIntState,
    feedId: Long,
    onOpenArticle: (String, Int) -> Unit,
    isFavorites: Boolean,
    logTag: String,
    scope: CoroutineScope,
    repository: FeedRepository,
    context: Context,
    errorMessage: MutableState<String?>
): @Composable LazyItemScope.(Int) -> Unit {
    // Index must lie in 0 until items.size; items[index] throws IndexOutOfBoundsException
    // otherwise, so items has to be the same list the lazy list counts.
    return { index: Int ->
        val item = items[index]
        // Read rows fade through alpha: for example, a read title draws onSurfaceVariant at 0.62
        // alpha, while an unread one uses full onSurface.
        val titleColor = if (item.isRead) MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.62f) else MaterialTheme.colorScheme.onSurface
        val previewColor = if (item.isRead) MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f) else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.9f)
        val metaColor = if (item.isRead) MaterialTheme.colorScheme.outline.copy(alpha = 0.7f) else MaterialTheme.colorScheme.primary.copy(alpha = 0.95f)
        // The action is built again only when selectedArticleId or item differs from the previous
        // composition; otherwise the stored instance is reused.
        val onArticleLongClick = remember(selectedArticleId, item) {
            SelectArticleAction(item, selectedArticleId)
        }
        // Keys cover every argument except logTag, so a new logTag alone keeps the earlier action
        // with the old tag.
        val onArticleClick = remember(savedFirstVisibleItemIndex, listState, savedFirstVisibleItemScrollOffset, item, feedId, onOpenArticle, isFavorites) {
            OpenArticleAction(listState, logTag, item, feedId, onOpenArticle, isFavorites, savedFirstVisibleItemIndex, savedFirstVisibleItemScrollOffset)
        }

        // Clickable comes before padding in the modifier chain, so the touch area and ripple
        // include the 16dp and 8dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onClick = onArticleClick,
                    onLongClick = onArticleLongClick,
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f gives the title whatever width the right-hand column leaves, so a long
                // title wraps to two lines and ellipsizes instead of pushing the icon off the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.ExtraBold,
                        color = titleColor,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Column(
                    modifier = Modifier.padding(start = 6.dp),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {

                    Row(horizontalArrangement = Arrangement.spacedBy(0.dp)) {
                        // Unlike the row handlers, this action is not remembered and is created
                        // anew on each recomposition.
                        IconButton(
                            onClick = ArticleMenuAction(logTag, item, scope, repository, context, errorMessage),
                            modifier = Modifier.size(28.dp)
                        ) {
                            val iconSize = 28.dp
                            // Checks run in priority order: archived, then bookmarked, then read,
                            // then unread. An item that is both archived and bookmarked shows the
                            // filled Bookmark in the tertiary colour.
                            if (item.hasArchivedContent) {
                                Icon(
                                    imageVector = Icons.Filled.Bookmark,
                                    contentDescription = "Archived",
                                    modifier = Modifier.size(iconSize),
                                    tint = MaterialTheme.colorScheme.tertiary
                                )
                            } else if (item.bookmarked) {
                                Icon(
                                    imageVector = Icons.Filled.BookmarkBorder,
                                    contentDescription = "Bookmarked",
                                    modifier = Modifier.size(iconSize),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                            } else if (item.isRead) {
                                Icon(
                                    imageVector = Icons.Filled.RadioButtonUnchecked,
                                    contentDescription = "Read",
                                    modifier = Modifier.size(iconSize),
                                    tint = MaterialTheme.colorScheme.outline.copy(alpha = 0.7f)
                                )
                            } else {
                                Icon(
                                    imageVector = Icons.Filled.MoreVert,
                                    contentDescription = "Unread",
                                    modifier = Modifier.size(iconSize),
                                    tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.95f)
                                )
                            }
                        }

                    }
                    // Keyed only on publishedAt, so the relative text is computed once per
                    // timestamp and stays the same as time passes until the key changes or the row
                    // leaves composition.
                    val publishedText = remember(item.publishedAt) { formatRelativeTime(item.publishedAt) }
                    Text(
                        text = publishedText,
                        style = MaterialTheme.typography.labelMedium,
                        color = metaColor,
                        maxLines = 1,
                    )
                }
            }

            // Preview appears only when plainText holds non-whitespace characters; take(220) caps
            // the string passed to Text, and maxLines with ellipsis trims it further on screen.
            if (item.plainText.isNotBlank()) {
                Text(
                    text = item.plainText.take(220),
                    style = MaterialTheme.typography.bodyMedium,
                    color = previewColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The divider sits outside the Column but inside the item lambda, so every row, the last
        // included, ends with one.
        HorizontalDivider()
    }
}
