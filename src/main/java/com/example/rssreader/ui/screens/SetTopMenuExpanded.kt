/*
 * Writes the given expanded flag into this state holder.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun MutableState<Boolean>.setTopMenuExpanded(expanded: Boolean) {
    value = expanded
}
