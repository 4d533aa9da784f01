package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class PopBackStackAction2(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Same single pop as PopBackStackAction, with the Boolean result discarded.
        navController.popBackStack()
    }
}
