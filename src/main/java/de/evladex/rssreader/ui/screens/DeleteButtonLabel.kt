/*
 * Shows the common delete caption as a Material 3 Text within a Row-scoped slot, at the size of
 * the surrounding text style.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

internal object DeleteButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = stringResource(R.string.common_delete))
    }
}
