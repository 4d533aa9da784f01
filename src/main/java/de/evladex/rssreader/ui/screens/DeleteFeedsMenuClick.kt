/*
 * Click handler that collapses the top menu and stores DELETE_FEEDS as the pending home action,
 * replacing any action already pending.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class DeleteFeedsMenuClick(
    private val topMenuExpanded: MutableState<Boolean>,
    private val pendingHomeAction: MutableState<HomeAction?>,
) : () -> Unit {
    override fun invoke() {
        topMenuExpanded.value = false
        pendingHomeAction.value = HomeAction.DELETE_FEEDS
    }
}
