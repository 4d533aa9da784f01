package de.evladex.rssreader.ui

import androidx.navigation.NavOptionsBuilder
import de.evladex.rssreader.ui.navigation.Screen

/** Returns to [Screen.Home], clearing everything above it without adding a second Home entry. */
internal val NavigateHomeSingleTopFromDetail: NavOptionsBuilder.() -> Unit = {
    popUpTo(Screen.Home.route, PopUpToHomeNotInclusive)
    launchSingleTop = true
}
