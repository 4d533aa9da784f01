package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

/**
 * A single shared instance serves as the row content, so every caller passes the same value. The
 * fixed 18sp size matches the other menu labels.
 */
internal object MarkAllReadMenuLabel : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.home_menu_mark_all_read),
            fontSize = 18.sp
        )
    }
}
