/*
 * Shows the screen heading: the edit-mode string when isEditMode is true, otherwise the add-mode
 * string.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

@Composable
private fun FeedConfigTitle(isEditMode: Boolean) {
    Text(
        if (isEditMode) {
            stringResource(R.string.feed_config_title_edit)
        } else {
            stringResource(R.string.feed_config_title_add)
        },
    )
}
