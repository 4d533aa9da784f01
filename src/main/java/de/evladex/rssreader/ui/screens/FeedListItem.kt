/*
 * Draws one row of a lazy feed list: an icon (the `FavoriteFeedIcon` for the favorites
 * pseudo-feed, otherwise a `FeedIcon`), an optional refresh-failure warning, a title and a
 * one-line meta text, and up/down move buttons in move mode. The class holds the list data and
 * callbacks, and its `invoke` operator is called once per lazy item with the item's index. Outside
 * move mode, click and long click go to the open callbacks. In move mode both do nothing and only
 * the reorder buttons act, while unread state sets alpha, colour and weight throughout.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.data.repository.FAVORITES_FEED_ID

/**
 * `items` is the list indexed by `invoke`, while `feeds` only sets the bounds for the move
 * buttons, so the two must line up index for index for those bounds to be right.
 */
internal class FeedListItem(
    private val items: List<FeedSummary>,
    private val isMoveMode: Boolean,
    private val onOpenFeedMenu: (FeedSummary) -> Unit,
    private val onOpenFeed: (FeedSummary) -> Unit,
    private val feeds: List<FeedSummary>,
    private val isRefreshing: Boolean,
    private val onMoveFeedUp: (FeedSummary) -> Unit,
    private val onMoveFeedDown: (FeedSummary) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // `index` must be valid for `items`, otherwise this lookup throws.
        val summary = items[index]
        val sharedShape = RoundedCornerShape(12.dp)
        val moveModeBackground = if (isMoveMode) {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.28f)
        } else {
            Color.Transparent
        }
        // Keyed on move mode, summary and callback, so the lambda keeps its identity across
        // recompositions until one of them changes. In move mode both handlers are no-ops.
        val onLongClick = remember(isMoveMode, summary, onOpenFeedMenu) {
            { if (!isMoveMode) onOpenFeedMenu(summary) }
        }
        val onClick = remember(isMoveMode, summary, onOpenFeed) {
            { if (!isMoveMode) onOpenFeed(summary) }
        }

        // Modifier order matters: the clickable comes before the outer padding, so the 16/8 dp
        // margin is also touchable. Clip and background come after it, so the tinted rounded box
        // is inset. The extra 8 dp only in move mode keeps content off the tinted edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = onLongClick,
                    onClick = onClick
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clip(sharedShape)
                .background(moveModeBackground)
                .padding(horizontal = if (isMoveMode) 8.dp else 0.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Id -1 marks the favorites pseudo-feed
            if (summary.id == FAVORITES_FEED_ID) {
                FavoriteFeedIcon(
                    modifier = Modifier.padding(top = 1.dp),
                    alpha = if (summary.isUnreadFeed()) 1f else 0.58f
                )
            } else {
                // `resolveFeedIconUrl` runs again only when one of the three URL fields changes.
                val resolvedIconUrl = remember(summary.iconUrl, summary.siteUrl, summary.url) {
                    resolveFeedIconUrl(summary)
                }
                // Read feeds draw their icon at 0.58 alpha, and unread feeds draw it fully opaque.
                FeedIcon(
                    title = summary.displayTitle,
                    iconUrl = resolvedIconUrl,
                    alpha = if (summary.isUnreadFeed()) 1f else 0.58f,
                    modifier = Modifier.padding(top = 1.dp)
                )
            }
            // The warning sits between the icon and the text column and appears only after a
            // failed refresh.
            if (summary.lastRefreshFailed) {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = stringResource(R.string.feed_list_refresh_failed_cd),
                    modifier = Modifier
                        .size(20.dp)
                        .padding(top = 3.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            }
            // `weight(1f)` gives the text all leftover width, so the move controls stay at the
            // right edge and long text ellipsizes instead of pushing them out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                val titleColor = if (summary.isUnreadFeed()) {
                    MaterialTheme.colorScheme.onSurface
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.62f)
                }
                val metaColor = if (summary.isUnreadFeed()) {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.92f)
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.48f)
                }
                // The labels are resolved here because `stringResource` is composable and cannot
                // run inside the `remember` block. Passing them as keys rebuilds the text when
                // they change.
                val updatedLabel = stringResource(R.string.feed_list_updated_label)
                val unreadSuffix = stringResource(R.string.feed_list_unread_suffix)
                val wifiOnlyLabel = stringResource(R.string.feed_list_wifi_label)
                val syncStatusLabel = stringResource(R.string.feed_list_sync_label)
                // The meta text is rebuilt only when the summary, the refreshing flag or a label
                // changes.
                val metaText = remember(summary, isRefreshing, updatedLabel, unreadSuffix, wifiOnlyLabel, syncStatusLabel) {
                    formatFeedMetaText(
                        summary,
                        isRefreshing,
                        updatedLabel,
                        unreadSuffix,
                        wifiOnlyLabel,
                        syncStatusLabel
                    )
                }
                Text(
                    text = summary.displayTitle,
                    color = titleColor,
                    fontWeight = if (summary.isUnreadFeed()) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = metaText,
                    color = metaColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            if (isMoveMode) {
                val isFavorite = summary.id == FAVORITES_FEED_ID
                // A leading favorites entry is skipped when finding the first movable slot. With
                // feeds [favorites, A, B], A at index 1 gets no up button (1 > 1 is false), and B
                // at index 2 gets up but not down (2 < 2 is false).
                val firstNormalIndex = if (feeds.firstOrNull()?.id == FAVORITES_FEED_ID) 1 else 0
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.UnfoldMore,
                        contentDescription = "Verschiebbar",
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                    )
                    // Remembered per summary and callback, so the button's click lambda stays
                    // stable across recompositions.
                    val moveUp = remember(onMoveFeedUp, summary) {
                        { onMoveFeedUp(summary) }
                    }
                    // The favorites entry can never move up, and no feed can move above the first
                    // normal slot.
                    IconButton(
                        onClick = moveUp,
                        modifier = Modifier.size(32.dp),
                        enabled = !isFavorite && index > firstNormalIndex,
                        content = moveUpIconContent
                    )
                    val moveDown = remember(onMoveFeedDown, summary) {
                        { onMoveFeedDown(summary) }
                    }
                    // The favorites entry can never move down, and the last entry of `feeds`
                    // cannot move down either.
                    IconButton(
                        onClick = moveDown,
                        modifier = Modifier.size(32.dp),
                        enabled = !isFavorite && index < feeds.lastIndex,
                        content = moveDownIconContent
                    )
                }
            }
        }
        // Every row, the last included, ends with a divider below its content.
        HorizontalDivider()
    }
}
