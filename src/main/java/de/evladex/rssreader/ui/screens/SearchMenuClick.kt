/*
 * Click handler that collapses the top menu first, then calls the supplied open-search callback.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class SearchMenuClick(
    private val onOpenSearch: () -> Unit,
    private val topMenuExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        topMenuExpanded.value = false
        onOpenSearch()
    }
}
