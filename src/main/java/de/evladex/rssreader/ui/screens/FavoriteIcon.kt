/*
 * Draws a 20 dp star showing whether an article is a favourite: filled and tinted with the primary
 * colour when it is, outlined and muted otherwise.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity

internal class FavoriteIcon(private val item: ArticleEntity) {
    @Composable
    operator fun invoke() {
        // The content descriptions name the action a tap would take, removing when already a
        // favourite and adding otherwise, rather than the current state.
        if (item.isFavorite) {
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = stringResource(R.string.article_list_remove_favorite_cd),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        } else {
            Icon(
                imageVector = Icons.Outlined.StarOutline,
                contentDescription = stringResource(R.string.article_list_add_favorite_cd),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
