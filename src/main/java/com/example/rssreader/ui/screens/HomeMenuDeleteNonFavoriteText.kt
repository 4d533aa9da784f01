/*
 * Renders the string resource home_menu_delete_non_favorite as a Material 3 Text, using the text
 * style the caller passes in.
 */
package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import de.evladex.rssreader.R

@Composable
internal fun HomeMenuDeleteNonFavoriteText(style: TextStyle) {
    Text(text = stringResource(R.string.home_menu_delete_non_favorite), style = style)
}
