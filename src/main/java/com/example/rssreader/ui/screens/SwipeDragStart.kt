/*
 * Starts a swipe by zeroing the shared horizontal drag total and then calling the start callback.
 */
package com.example.rssreader.ui.screens

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

private class SwipeDragStart(
    private val totalHorizontalDrag: Ref.FloatRef,
    private val onSwipeStart: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Without this reset, drag from an earlier gesture would be added to this one.
        totalHorizontalDrag.element = 0f
        onSwipeStart()
    }
}
