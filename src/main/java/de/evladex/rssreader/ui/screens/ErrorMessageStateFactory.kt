/*
 * Creates a fresh mutable error-message state that starts empty as null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ErrorMessageStateFactory : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf<String?>(null)
}
