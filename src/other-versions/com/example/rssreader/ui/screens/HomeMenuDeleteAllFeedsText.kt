package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.example.rssreader.R

/**
 * Menu label for deleting all feeds; the style comes from the caller to match other entries.
 */
@Composable
private fun HomeMenuDeleteAllFeedsText(style: TextStyle) {
    Text(text = stringResource(R.string.home_menu_delete_all_feeds), style = style)
}
