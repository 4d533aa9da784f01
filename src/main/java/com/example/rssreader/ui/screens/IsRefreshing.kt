/*
 * Returns the refreshing flag's current value from its state holder.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun isRefreshing(refreshing: MutableState<Boolean>): Boolean = refreshing.value
