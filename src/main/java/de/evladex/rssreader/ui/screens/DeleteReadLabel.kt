/*
 * Shows the home_feed_delete_read caption as an 18sp Material 3 Text in a Row-scoped slot.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

internal object DeleteReadLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The 18sp size keeps it aligned with the other menu labels.
        Text(text = stringResource(R.string.home_feed_delete_read), fontSize = 18.sp)
    }
}
