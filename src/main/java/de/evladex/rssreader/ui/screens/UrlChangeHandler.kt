package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Returns a callback that stores each edited URL string directly in the shared url state.
 */
private fun UrlChangeHandler(url: MutableState<String>): (String) -> Unit = { url.value = it }
