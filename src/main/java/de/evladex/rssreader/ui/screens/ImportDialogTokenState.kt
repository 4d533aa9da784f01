/*
 * Creates an unboxed integer Compose state for the import dialog token, starting at 0.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal fun importDialogTokenState(): MutableIntState = mutableIntStateOf(0)
