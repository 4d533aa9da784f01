package de.evladex.rssreader.ui

import androidx.navigation.NavOptionsBuilder
import de.evladex.rssreader.ui.navigation.Screen

// Pops back to Home while keeping Home itself on the back stack.
internal val NavigateHomeOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Screen.Home.route, PopUpToNotInclusive)
    launchSingleTop = true
}
