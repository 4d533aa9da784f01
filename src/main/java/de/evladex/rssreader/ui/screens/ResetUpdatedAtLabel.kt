/*
 * Shows the home_feed_reset_updated_at caption as an 18sp Material 3 Text within a Row-scoped
 * slot.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

internal object ResetUpdatedAtLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The resource is looked up on each composition, so the caption follows the current
        // locale.
        Text(text = stringResource(R.string.home_feed_reset_updated_at), fontSize = 18.sp)
    }
}
