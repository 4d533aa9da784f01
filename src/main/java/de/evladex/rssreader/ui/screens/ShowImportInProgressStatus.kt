package de.evladex.rssreader.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.evladex.rssreader.R

import kotlinx.coroutines.delay

/**
 * token identifies the import dialog that scheduled this update.
 */
internal suspend fun showImportInProgressStatus(
    token: Int,
    context: Context,
    importDialogToken: MutableIntState,
    importStatusText: MutableState<String?>
) {
    // The status text can appear only after 700 ms.
    delay(700)
    // Only update the status if the same import dialog is still showing
    if (importDialogToken.intValue == token) {
        importStatusText.value = context.getString(R.string.shared_import_in_progress)
    }
}
