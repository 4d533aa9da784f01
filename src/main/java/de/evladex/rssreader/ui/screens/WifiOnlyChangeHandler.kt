package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Returns a toggle callback that copies each new checked value into the shared wifiOnly state.
 */
private fun WifiOnlyChangeHandler(wifiOnly: MutableState<Boolean>): (Boolean) -> Unit =
    { wifiOnly.value = it }
