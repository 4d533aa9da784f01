/*
 * Creates observable Compose state for the import-in-progress flag, starting as false.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal fun importInProgressState(): MutableState<Boolean> = mutableStateOf(false)
