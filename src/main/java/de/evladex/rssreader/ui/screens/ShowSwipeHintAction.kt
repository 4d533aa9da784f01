package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowSwipeHintAction(
    private val showSwipeHintState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Shows the swipe arrows; a touch on the WebView hides them again.
     */
    override fun invoke() {
        setShowSwipeHint(showSwipeHintState, true)
    }
}
