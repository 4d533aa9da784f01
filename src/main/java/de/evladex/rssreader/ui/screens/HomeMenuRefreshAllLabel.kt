/*
 * Renders the home menu's refresh-all entry as localized text in the caller-supplied style, with
 * no state or behavior of its own.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import de.evladex.rssreader.R

@Composable
internal fun HomeMenuRefreshAllLabel(homeMenuTextStyle: TextStyle) {
    Text(
        text = stringResource(R.string.home_menu_refresh_all),
        style = homeMenuTextStyle,
    )
}
