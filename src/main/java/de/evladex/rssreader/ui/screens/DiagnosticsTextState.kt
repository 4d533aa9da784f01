/*
 * Creates observable Compose state for optional diagnostics text, starting as null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal fun diagnosticsTextState(): MutableState<String?> = mutableStateOf(null)
