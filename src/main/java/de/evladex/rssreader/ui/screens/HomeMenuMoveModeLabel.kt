/*
 * Shows the home menu's move-mode entry, worded according to the move-mode flag the caller passes
 * in.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import de.evladex.rssreader.R

@Composable
internal fun HomeMenuMoveModeLabel(
    homeMenuTextStyle: TextStyle,
    moveModeState: MutableState<Boolean>,
) {
    // Reading the state here recomposes the label on each flag change: true shows the disable
    // text, false the enable text.
    val label = if (moveModeState.value) {
        stringResource(R.string.home_menu_move_mode_disable)
    } else {
        stringResource(R.string.home_menu_move_mode_enable)
    }
    Text(text = label, style = homeMenuTextStyle)
}
