/*
 * Draws the auto-mirrored back arrow, described by the common back string. It matches
 * ArticleReaderBackIcon but names both Icon arguments.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

@Composable
internal fun FeedConfigBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.common_back),
    )
}
