/*
 * Callback that clears the shared error message by setting it to null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearErrorMessage(
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() = setErrorMessage(errorMessage, null)
}
