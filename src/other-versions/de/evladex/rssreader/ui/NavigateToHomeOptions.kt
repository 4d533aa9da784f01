package de.evladex.rssreader.ui

import androidx.navigation.NavOptionsBuilder
import de.evladex.rssreader.ui.navigation.Screen

private object NavigateToHomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Home itself stays on the stack; only entries above it are popped.
        builder.popUpTo(Screen.Home.route) {
            inclusive = false
        }
        builder.launchSingleTop = true
    }
}
