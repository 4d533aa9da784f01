package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.example.rssreader.R

/**
 * Menu label for OPML export; the style is supplied by the caller for consistency.
 */
@Composable
private fun HomeMenuExportOpmlText(style: TextStyle) {
    Text(text = stringResource(R.string.home_menu_export_opml), style = style)
}
