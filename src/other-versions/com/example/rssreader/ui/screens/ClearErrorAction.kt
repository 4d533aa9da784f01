package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearErrorAction(
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    /**
     * Clearing sets null, which callers treat as no error shown.
     */
    override fun invoke() {
        errorMessage.setErrorMessage(null)
    }
}
