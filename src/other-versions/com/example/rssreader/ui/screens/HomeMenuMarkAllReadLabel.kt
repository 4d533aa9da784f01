package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.example.rssreader.R

/**
 * Renders the mark-all-read entry's label from a string resource, using the shared home menu text
 * style.
 */
internal class HomeMenuMarkAllReadLabel(
    private val homeMenuTextStyle: TextStyle,
) {
    @Composable
    operator fun invoke() {
        Text(text = stringResource(R.string.home_menu_mark_all_read), style = homeMenuTextStyle)
    }
}
