/*
 * Renders the show-diagnostics menu label as a Compose Text, resolving its string resource during
 * composition and using the style passed in at construction.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

import de.evladex.rssreader.R

internal class DiagnosticsMenuText(
    private val homeMenuTextStyle: TextStyle,
) {
    @Composable
    operator fun invoke() {
        Text(
            stringResource(R.string.home_menu_show_diagnostics),
            style = homeMenuTextStyle,
        )
    }
}
