/*
 * Draws the auto-mirrored back arrow, with the common back string as its accessibility label.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

@Composable
internal fun ArticleReaderBackIcon() {
    // The auto-mirrored icon flips horizontally in right-to-left layouts.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
}
