/*
 * Builds a click handler that closes the top menu and inverts the move-mode flag, so each click
 * toggles it.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun homeMoveModeToggle(
    topMenuExpanded: MutableState<Boolean>,
    moveModeState: MutableState<Boolean>,
): () -> Unit {
    return {
        topMenuExpanded.value = false
        moveModeState.value = !moveModeState.value
    }
}
