package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Erzeugt den mutable State für den Swipe-Hinweis, anfangs ausgeblendet.
 */
internal object SwipeHintStateFactory : () -> MutableState<Boolean> {
    /**
     * The hint always starts hidden; each call returns a new independent state.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
