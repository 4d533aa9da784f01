/*
 * Supplies a factory for a new refresh-indicator flag that starts false.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val ShowRefreshIndicatorState: () -> MutableState<Boolean> = { mutableStateOf(false) }
