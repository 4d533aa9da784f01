package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Returns a text-change callback that writes each new value straight into the shared title state.
 */
private fun TitleChangeHandler(title: MutableState<String>): (String) -> Unit =
    { title.value = it }
