/*
 * At drag end, turns the accumulated horizontal drag into an article change. A press that lasted
 * at least the system long-press timeout does not switch articles and is left to text selection.
 */
package de.evladex.rssreader.ui.screens

import android.os.SystemClock
import android.view.ViewConfiguration
import kotlin.jvm.internal.Ref

/**
 * Beendet einen Long-Press-Textauswahl-Versuch nicht als Artikelwechsel.
 */
internal class LongPressSwipeCheck(
    private val downTimeMs: Ref.LongRef,
    private val totalHorizontalDrag: Ref.FloatRef,
    private val newerArticleId: Long?,
    private val olderArticleId: Long?,
    private val onSwipeTrigger: (SwipeDirection) -> Unit
) : () -> Unit {

    override fun invoke() {
        val pressDurationMs = SystemClock.uptimeMillis() - downTimeMs.element
        if (pressDurationMs >= ViewConfiguration.getLongPressTimeout()) return
        // Threshold 0 is passed on, and the neighbour flags come from which ids are non-null:
        // newer maps to previous, older to next.
        val direction = determineHorizontalSwipeDirection(
            totalDragPx = totalHorizontalDrag.element,
            thresholdPx = 0f,
            hasPrevious = newerArticleId != null,
            hasNext = olderArticleId != null
        )
        if (direction != SwipeDirection.None) onSwipeTrigger(direction)
    }
}
