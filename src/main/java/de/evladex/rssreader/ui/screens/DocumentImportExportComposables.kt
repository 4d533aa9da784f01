/*
 * Keeps the import/export support code's empty placeholder, progress text and OK label as shared
 * lambda instances, so passing them as slots does not allocate new lambdas per recomposition.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R

/**
 * Statische Composable-Lambdas der DocumentImportExportSupport, die als
 * einzelne Instanzen wiederverwendet werden.
 */
internal object DocumentImportExportComposables {
    /**
     * This slot draws nothing and fills places that require a composable but should stay blank.
     */
    val emptyContent: @Composable () -> Unit = {}
    val importInProgressText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.shared_import_in_progress),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
        )
    }
    /**
     * It is typed as a RowScope extension so it fits a Material3 button's content slot directly.
     */
    val okButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_ok))
    }
}
