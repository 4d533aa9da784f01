package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for the diagnostics menu entry; it closes the top menu and then starts the
 * diagnostics work in the given scope.
 */
internal class HomeDiagnosticsClick(
    private val scope: CoroutineScope,
    private val topMenuExpanded: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val context: Context,
    private val diagnosticsText: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        setTopMenuExpanded(topMenuExpanded, false)
        // Launching keeps the click handler non-blocking; the coroutine receives the state holders
        // and reports its outcome through them.
        scope.launch(block = HomeDiagnosticsCoroutine(busy, repository, context, diagnosticsText, errorMessage))
    }
}
