package com.example.rssreader.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.example.rssreader.R

/**
 * Label for the move mode entry; the text names the action the next click will perform.
 */
internal class HomeMenuMoveModeLabel(
    private val homeMenuTextStyle: TextStyle,
    private val moveMode: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // While move mode is on, the label offers to disable it, and otherwise offers to enable
        // it.
        val text = if (isMoveModeOn(moveMode)) {
            stringResource(R.string.home_menu_move_mode_disable)
        } else {
            stringResource(R.string.home_menu_move_mode_enable)
        }
        Text(text = text, style = homeMenuTextStyle)
    }
}
