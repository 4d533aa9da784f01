package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Error message shown to the user; null when there is none. */
internal object ErrorMessageInitializer : () -> MutableState<String?> {
    /**
     * Starts as null, so no error is shown until a delete fails.
     */
    override fun invoke() = mutableStateOf<String?>(null)
}
