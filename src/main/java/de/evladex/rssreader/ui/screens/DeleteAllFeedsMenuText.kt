/*
 * Renders the delete-all-feeds menu label as a Compose Text, resolving the string resource during
 * composition and applying the style given at construction.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

import de.evladex.rssreader.R

internal class DeleteAllFeedsMenuText(
    private val homeMenuTextStyle: TextStyle,
) {
    @Composable
    operator fun invoke() {
        Text(
            stringResource(R.string.home_menu_delete_all_feeds),
            style = homeMenuTextStyle,
        )
    }
}
