/*
 * Zero-argument callback that clears the swipe-hint flag in the state it holds.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

private class HideSwipeHintAction(
    private val showSwipeHintState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowSwipeHint(showSwipeHintState, false)
    }
}
