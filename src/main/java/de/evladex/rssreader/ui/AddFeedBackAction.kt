/*
 * Adapts the nav controller into a no-argument callback that pops the top back stack entry.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class AddFeedBackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
