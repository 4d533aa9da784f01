/*
 * Each call creates a new observable Boolean holder starting at false.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val TopMenuExpandedState: () -> MutableState<Boolean> = { mutableStateOf(false) }
