package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial state for the unread-only filter, off by default
internal fun initialShowUnreadOnly(): MutableState<Boolean> = mutableStateOf(false)
