/*
 * Returns whether move mode is on, from its state holder.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun isMoveModeOn(moveMode: MutableState<Boolean>): Boolean = moveMode.value
