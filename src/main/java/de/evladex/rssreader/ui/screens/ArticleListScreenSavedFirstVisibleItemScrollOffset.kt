package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

// Initial state for the saved scroll offset of the first visible item
internal fun initialSavedFirstVisibleItemScrollOffset(): MutableIntState = mutableIntStateOf(0)
