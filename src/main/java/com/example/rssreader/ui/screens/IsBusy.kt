/*
 * Returns the current value of the busy state.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun isBusy(busy: MutableState<Boolean>): Boolean = busy.value
