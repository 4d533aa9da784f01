/*
 * Shows a full-width, centered message from the shared-import-in-progress string, with 8 dp of
 * padding above and below.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R

@Composable
internal fun SharedImportInProgressText() {
    // fillMaxWidth is needed so that TextAlign.Center centers the text across the parent rather
    // than within the text's own width.
    Text(
        text = stringResource(R.string.shared_import_in_progress),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        textAlign = TextAlign.Center,
    )
}
