/*
 * Creates the busy flag state used by exportOpml, starting as false.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal fun homeScreenBusyState(): MutableState<Boolean> = mutableStateOf(false)
