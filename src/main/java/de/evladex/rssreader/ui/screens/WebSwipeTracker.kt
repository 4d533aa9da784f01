package de.evladex.rssreader.ui.screens

/**
 * Mutable per-gesture state; reset clears every field to zero before the next touch.
 */
private class WebSwipeTracker {
    var startX = 0f
    var startY = 0f
    var deltaX = 0f
    var deltaY = 0f
    var downTimeMs = 0L

    fun reset() {
        startX = 0f
        startY = 0f
        deltaX = 0f
        deltaY = 0f
        downTimeMs = 0L
    }
}
