package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial state for the selected article, none selected
internal fun initialSelectedArticleId(): MutableState<Long?> = mutableStateOf(null)
