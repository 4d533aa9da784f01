/*
 * Wraps loadDiagnostics as a suspend function of a CoroutineScope, so it can be passed to launch
 * as its block; the held states are forwarded unchanged.
 */
package com.example.rssreader.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.repository.FeedRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The diagnostics work that [HomeDiagnosticsClick] launches.
 */
internal class HomeDiagnosticsCoroutine(
    private val busy: MutableState<Boolean>,
    private val repository: FeedRepository,
    private val context: Context,
    private val diagnosticsText: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is unused; the work runs in whichever scope launched this block.
        loadDiagnostics(busy, repository, context, diagnosticsText, errorMessage)
    }
}
