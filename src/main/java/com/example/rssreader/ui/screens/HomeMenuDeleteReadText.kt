/*
 * Renders the string resource home_menu_delete_read as a Material 3 Text, using the text style the
 * caller passes in.
 */
package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import de.evladex.rssreader.R

@Composable
internal fun HomeMenuDeleteReadText(style: TextStyle) {
    Text(text = stringResource(R.string.home_menu_delete_read), style = style)
}
