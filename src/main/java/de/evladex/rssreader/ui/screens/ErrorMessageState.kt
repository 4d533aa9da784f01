/*
 * Creates observable Compose state for an optional error message, starting as null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal fun errorMessageState(): MutableState<String?> = mutableStateOf(null)
