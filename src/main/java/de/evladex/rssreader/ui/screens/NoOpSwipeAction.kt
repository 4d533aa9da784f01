package de.evladex.rssreader.ui.screens

/**
 * Leerer Gesten-Callback ohne Wirkung.
 */
internal object NoOpSwipeAction : () -> Unit {
    /**
     * Used where a gesture callback is required but nothing should happen.
     */
    override fun invoke() = Unit
}
