package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.example.rssreader.R

/**
 * Renders the refresh-all entry's label from a string resource, using the shared home menu text
 * style.
 */
internal class HomeMenuRefreshAllLabel(
    private val homeMenuTextStyle: TextStyle,
) {
    @Composable
    operator fun invoke() {
        Text(text = stringResource(R.string.home_menu_refresh_all), style = homeMenuTextStyle)
    }
}
