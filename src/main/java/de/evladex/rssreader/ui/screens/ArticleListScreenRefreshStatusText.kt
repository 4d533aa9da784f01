package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial state for the refresh status text, empty until a refresh reports progress
internal fun initialRefreshStatusText(): MutableState<String?> = mutableStateOf(null)
