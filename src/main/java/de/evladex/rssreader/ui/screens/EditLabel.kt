package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

/**
 * This is a singleton content block, called from a RowScope content lambda.
 */
internal object EditLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = stringResource(R.string.home_feed_edit), fontSize = 18.sp)
    }
}
