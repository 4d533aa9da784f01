package com.example.rssreader.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private fun importOpmlClick(
    importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    topMenuExpanded: MutableState<Boolean>,
): () -> Unit {
    return {
        topMenuExpanded.setTopMenuExpanded(expanded = false)
        importLauncher.launch(arrayOf("text/xml", "application/xml", "*/*"))
    }
}
