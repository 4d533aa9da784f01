/*
 * Navigates home, popping entries above Home and reusing it instead of stacking a duplicate.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController
import de.evladex.rssreader.ui.navigation.Screen

internal class NavigateHomeAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Home.route, NavigateHomeOptions)
    }
}
