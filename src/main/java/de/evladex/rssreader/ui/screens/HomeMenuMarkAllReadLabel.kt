/*
 * Renders the home menu's mark-all-read entry as localized text in the caller-supplied style; it
 * holds no state and triggers no action.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import de.evladex.rssreader.R

@Composable
internal fun HomeMenuMarkAllReadLabel(homeMenuTextStyle: TextStyle) {
    Text(
        text = stringResource(R.string.home_menu_mark_all_read),
        style = homeMenuTextStyle,
    )
}
