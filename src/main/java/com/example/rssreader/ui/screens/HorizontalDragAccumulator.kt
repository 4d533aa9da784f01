/*
 * Adds each horizontal drag delta to a shared float reference, so whoever holds that reference can
 * read the running total.
 */
package com.example.rssreader.ui.screens

import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

private class HorizontalDragAccumulator(
    private val totalHorizontalDrag: Ref.FloatRef,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        totalHorizontalDrag.element += delta
    }
}
