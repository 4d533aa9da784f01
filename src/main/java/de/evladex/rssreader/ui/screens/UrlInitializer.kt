package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Form state for the feed URL. */
internal object UrlInitializer : () -> MutableState<String> {
    /**
     * Starts empty until the form is filled in.
     */
    override fun invoke() = mutableStateOf("")
}
