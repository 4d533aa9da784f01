/*
 * Shows the common delete caption in a Row-scoped slot, at the fixed 18sp shared with the other
 * menu labels.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import de.evladex.rssreader.R

internal object DeleteMenuLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The 18.sp value still scales with the user's font-size setting, as sp units do.
        Text(text = stringResource(R.string.common_delete), fontSize = 18.sp)
    }
}
