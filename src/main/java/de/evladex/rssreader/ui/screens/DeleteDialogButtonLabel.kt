/*
 * Shows the common delete caption, the same resource as the plain delete label, in a Row-scoped
 * slot.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

internal object DeleteDialogButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        // No fontSize is given, so the size comes from the surrounding text style.
        Text(text = stringResource(R.string.common_delete))
    }
}
