/*
 * Click handler that collapses the top menu and stores DELETE_ALL as the pending home action; it
 * deletes nothing itself.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal class DeleteAllMenuClick(
    private val topMenuExpanded: MutableState<Boolean>,
    private val pendingHomeAction: MutableState<HomeAction?>,
) : () -> Unit {
    override fun invoke() {
        topMenuExpanded.value = false
        pendingHomeAction.value = HomeAction.DELETE_ALL
    }
}
