/*
 * Function object that clears the shared error message by setting its state to null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

private class ClearErrorMessageLambda(private val errorMessage: MutableState<String?>) :
    () -> Unit {
    override fun invoke() {
        errorMessage.value = null
    }
}
