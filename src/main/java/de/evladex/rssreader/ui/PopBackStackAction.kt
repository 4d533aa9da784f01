/*
 * A general no-argument callback that pops the current destination off the back stack.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
