package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.example.rssreader.R

/**
 * Menu label for OPML import; the style is supplied by the caller for consistency.
 */
@Composable
private fun HomeMenuImportOpmlText(style: TextStyle) {
    Text(text = stringResource(R.string.home_menu_import_opml), style = style)
}
