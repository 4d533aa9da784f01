/*
 * Click handler that collapses the top menu, then starts the export launcher with a fixed file
 * name as its input, so every export proposes the same name.
 */
package de.evladex.rssreader.ui.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class ExportMenuClick(
    private val exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val topMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        topMenuExpanded.value = false
        exportLauncher.launch("rss-reader-feeds.xml")
    }
}
