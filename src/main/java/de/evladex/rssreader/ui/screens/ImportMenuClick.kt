/*
 * Click handler that collapses the top menu and starts the import launcher with a list of accepted
 * MIME types.
 */
package de.evladex.rssreader.ui.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ImportMenuClick(
    private val importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val topMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        topMenuExpanded.value = false
        importLauncher.launch(arrayOf("text/xml", "application/xml", "*/*"))
    }
}
