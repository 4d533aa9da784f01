/*
 * No-argument callback that navigates the given controller to the search screen route.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController
import de.evladex.rssreader.ui.navigation.Screen

private class NavigateToSearch(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Search.route)
    }
}
