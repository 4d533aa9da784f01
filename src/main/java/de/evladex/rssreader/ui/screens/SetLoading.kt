/*
 * Writes a loading flag into Compose state, recomposing whatever reads it.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}
