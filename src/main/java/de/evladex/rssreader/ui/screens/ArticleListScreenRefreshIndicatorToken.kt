package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

// Initial state for the refresh indicator token
internal fun initialRefreshIndicatorToken(): MutableIntState = mutableIntStateOf(0)
