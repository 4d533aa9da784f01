/*
 * Each call creates a new observable nullable Long holder starting at null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val SelectedFeedMenuIdState: () -> MutableState<Long?> = { mutableStateOf(null) }
