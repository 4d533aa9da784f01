package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

/**
 * This follows the same pattern as the mark-all-read label: a fixed 18sp size, with the wording
 * read through stringResource.
 */
internal object MarkAllUnreadMenuLabel : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.home_menu_mark_all_unread),
            fontSize = 18.sp
        )
    }
}
