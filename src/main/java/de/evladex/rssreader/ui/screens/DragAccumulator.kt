/*
 * Sums horizontal drag deltas into a float reference that the drag-start reset and the swipe check
 * also use.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/**
 * Summiert die horizontale Gestenbewegung für die Swipe-Entscheidung.
 */
internal class DragAccumulator(
    private val totalHorizontalDrag: Ref.FloatRef
) : (PointerInputChange, Float) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") change: PointerInputChange, dragAmount: Float) {
        // Signed sum, so movements in opposite directions cancel out.
        totalHorizontalDrag.element += dragAmount
    }
}
