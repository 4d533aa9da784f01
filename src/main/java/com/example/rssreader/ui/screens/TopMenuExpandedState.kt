/*
 * Each call creates a new top-menu flag that starts false and is visible only within this file.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private val TopMenuExpandedState: () -> MutableState<Boolean> = { mutableStateOf(false) }
