/*
 * Supplies a fresh nullable Boolean state that starts at null, so neither true nor false is set
 * until one is chosen.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object UnreadOnlyFilterOverrideInitializer : () -> MutableState<Boolean?> {
    override fun invoke(): MutableState<Boolean?> {
        return mutableStateOf<Boolean?>(null)
    }
}
