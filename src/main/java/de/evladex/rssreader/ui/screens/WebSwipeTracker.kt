/*
 * Holds the state of one touch gesture: onDown records its start point and time, and reset sets
 * every field back to zero.
 */
package de.evladex.rssreader.ui.screens

import android.os.SystemClock

internal class WebSwipeTracker {
    var startX = 0f
    var startY = 0f
    var deltaX = 0f
    var deltaY = 0f
    /**
     * This is 0 before the first onDown and after reset.
     */
    var downTimeMs = 0L

    fun onDown(x: Float, y: Float) {
        startX = x
        startY = y
        deltaX = 0f
        deltaY = 0f
        // Uptime in milliseconds, which does not advance during deep sleep.
        downTimeMs = SystemClock.uptimeMillis()
    }

    fun reset() {
        startX = 0f
        startY = 0f
        deltaX = 0f
        deltaY = 0f
        downTimeMs = 0L
    }
}
