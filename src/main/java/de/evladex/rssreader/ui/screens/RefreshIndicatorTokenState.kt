/*
 * Each call creates a new observable Int counter starting at zero.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal val RefreshIndicatorTokenState: () -> MutableIntState = { mutableIntStateOf(0) }
