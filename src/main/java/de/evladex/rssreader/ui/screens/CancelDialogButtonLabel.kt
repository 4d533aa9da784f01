/*
 * Shows the common cancel caption, the same resource as the plain cancel label, in a Row-scoped
 * slot.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

internal object CancelDialogButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        // No fontSize is given here, unlike the 18sp menu labels.
        Text(text = stringResource(R.string.common_cancel))
    }
}
