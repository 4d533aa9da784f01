/*
 * At drag start, resets the shared horizontal sum, stores the press time and notifies the caller.
 */
package de.evladex.rssreader.ui.screens

import android.os.SystemClock
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
 * Startet die horizontale Gestenentscheidung.
 */
internal class DragStartHandler(
    private val totalHorizontalDrag: Ref.FloatRef,
    private val downTimeMs: Ref.LongRef,
    private val onSwipeStart: () -> Unit
) : (Offset) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") offset: Offset) {
        totalHorizontalDrag.element = 0f
        // This is the same uptime clock the long-press check subtracts from.
        downTimeMs.element = SystemClock.uptimeMillis()
        onSwipeStart()
    }
}
