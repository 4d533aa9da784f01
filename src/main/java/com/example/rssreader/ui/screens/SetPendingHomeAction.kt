package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.ui.screens.HomeAction

/**
 * Null clears the pending action and closes its confirm dialog.
 */
internal fun MutableState<HomeAction?>.setPendingHomeAction(pendingAction: HomeAction?) {
    value = pendingAction
}
