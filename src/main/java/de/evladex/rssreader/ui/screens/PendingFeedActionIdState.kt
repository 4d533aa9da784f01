/*
 * Each call creates a new observable nullable Long holder starting at null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val PendingFeedActionIdState: () -> MutableState<Long?> = { mutableStateOf(null) }
