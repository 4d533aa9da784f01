/*
 * Serves as a Compose dispose result that writes one info log line with the feed id when the
 * effect is disposed.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import de.evladex.rssreader.debug.DebugLogger

internal class LogOnDispose(private val logTag: String, private val feedId: Long) :
    DisposableEffectResult {
    override fun dispose() {
        DebugLogger.i(logTag, "verlassen: feedId=$feedId")
    }
}
