package com.example.rssreader.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private fun exportOpmlClick(
    exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    topMenuExpanded: MutableState<Boolean>,
): () -> Unit {
    return {
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        // Suggested file name for the create-document picker; the user may change it.
        exportLauncher.launch("rss-reader-feeds.xml")
    }
}
