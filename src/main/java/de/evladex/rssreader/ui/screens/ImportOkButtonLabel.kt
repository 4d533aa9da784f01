/*
 * Shows the common OK string as a text label. The RowScope receiver limits calls to row content,
 * such as a button's label slot.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

@Composable
internal fun RowScope.ImportOkButtonLabel() {
    Text(stringResource(R.string.common_ok))
}
