package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

// Initial state for the saved first visible list index
internal fun initialSavedFirstVisibleItemIndex(): MutableIntState = mutableIntStateOf(0)
