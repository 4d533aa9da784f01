/*
 * Done handler for feed editing that pops the top destination, the same as going back.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class EditFeedDoneAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
