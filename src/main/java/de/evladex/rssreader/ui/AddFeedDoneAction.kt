/*
 * Pops the top destination off the back stack when adding a feed completes.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class AddFeedDoneAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
