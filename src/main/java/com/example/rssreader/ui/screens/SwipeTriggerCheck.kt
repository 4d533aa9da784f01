/*
 * Reads the shared horizontal drag total and passes it to determineHorizontalSwipeDirection,
 * together with whether newer and older article ids exist, then reports the resulting direction.
 */
package com.example.rssreader.ui.screens

import de.evladex.rssreader.ui.screens.SwipeDirection
import de.evladex.rssreader.ui.screens.determineHorizontalSwipeDirection
import kotlin.jvm.internal.Ref

private class SwipeTriggerCheck(
    private val totalHorizontalDrag: Ref.FloatRef,
    private val newerArticleId: Long?,
    private val olderArticleId: Long?,
    private val onSwipeTrigger: (SwipeDirection) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Each neighbour is passed as a flag that is true when its id is non-null, and the second
        // argument is fixed at 0f.
        val direction = determineHorizontalSwipeDirection(totalHorizontalDrag.element, 0f, newerArticleId != null, olderArticleId != null)
        // A result of None calls no callback.
        if (direction != SwipeDirection.None) {
            onSwipeTrigger(direction)
        }
    }
}
