/*
 * Each call creates a new observable nullable String holder starting at null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val ImportResultMessageState: () -> MutableState<String?> = { mutableStateOf(null) }
