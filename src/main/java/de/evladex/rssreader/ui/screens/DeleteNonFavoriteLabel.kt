/*
 * Shows the home_feed_delete_non_favorite caption as an 18sp Material 3 Text in a Row-scoped slot,
 * matching the other menu labels.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

internal object DeleteNonFavoriteLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = stringResource(R.string.home_feed_delete_non_favorite), fontSize = 18.sp)
    }
}
