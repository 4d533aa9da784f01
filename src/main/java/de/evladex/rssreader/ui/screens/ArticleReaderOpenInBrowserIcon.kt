/*
 * Shows the open-in-browser icon with a content description from resources, so screen readers can
 * announce it. It draws only the icon and has no click handling of its own.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

@Composable
internal fun ArticleReaderOpenInBrowserIcon() {
    Icon(Icons.Default.OpenInBrowser, contentDescription = stringResource(R.string.article_reader_open_browser_cd))
}
