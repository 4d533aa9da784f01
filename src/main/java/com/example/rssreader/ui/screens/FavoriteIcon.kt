/*
 * Draws a 20 dp star that reflects an article's favorite flag. A favorite gets a filled star
 * tinted with the theme's primary color. Any other article gets an outlined star in
 * onSurfaceVariant, so the two states differ in both shape and color.
 */
package com.example.rssreader.ui.screens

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

@Composable
internal fun FavoriteIcon(item: ArticleEntity) {
    // The content description comes from a different string resource per branch: the
    // remove-favorite text when the article is a favorite, the add-favorite text otherwise.
    if (item.isFavorite) {
        Icon(
            imageVector = Icons.Filled.Star,
            contentDescription = stringResource(R.string.article_list_remove_favorite_cd),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    } else {
        Icon(
            imageVector = Icons.Outlined.StarOutline,
            contentDescription = stringResource(R.string.article_list_add_favorite_cd),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
