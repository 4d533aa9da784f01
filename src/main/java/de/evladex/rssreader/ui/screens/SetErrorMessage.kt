package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

/** Shows [value] as the error message; null hides it. */
internal fun setErrorMessage(errorMessage: MutableState<String?>, value: String?) {
    errorMessage.value = value
}
