/*
 * Renders the share icon, passing its content description as Icon's second positional argument.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

@Composable
internal fun ArticleReaderShareIcon() {
    // The icon has no click behaviour of its own.
    Icon(Icons.Default.Share, stringResource(R.string.article_share_cd))
}
