/*
 * Clears the selected feed menu id by passing null to setSelectedFeedMenuId, so no feed menu stays
 * selected.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.ui.screens.setSelectedFeedMenuId

internal class HomeFeedMenuDismiss(
    private val selectedFeedMenuId: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        setSelectedFeedMenuId(selectedFeedMenuId, null)
    }
}
