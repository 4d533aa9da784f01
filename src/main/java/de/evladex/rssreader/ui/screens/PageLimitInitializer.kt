/*
 * Supplies a fresh Compose integer state starting at 100 each time it is invoked.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

private object PageLimitInitializer : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(100)
    }
}
