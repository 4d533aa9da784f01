/*
 * Each call creates a new observable Boolean state for the WifiOnly form field, starting at false.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Default off. */
internal object WifiOnlyInitializer : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
