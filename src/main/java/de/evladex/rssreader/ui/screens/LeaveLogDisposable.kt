/*
 * Effect result that logs an info entry under the given tag when its effect is disposed.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import de.evladex.rssreader.debug.DebugLogger

private class LeaveLogDisposable(private val logTag: String) : DisposableEffectResult {
    override fun dispose() {
        DebugLogger.i(logTag, "verlassen")
    }
}
