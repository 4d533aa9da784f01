package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

/**
 * Goes back to the feed configuration by popping one back-stack entry.
 */
internal class PopBackStackAction5(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
