/*
 * Each call creates a new observable holder for a nullable FeedConfirmAction, starting at null.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val PendingFeedActionState: () -> MutableState<FeedConfirmAction?> = { mutableStateOf(null) }
