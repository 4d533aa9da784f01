/*
 * Back handler for feed editing that pops the top navigation destination.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class EditFeedBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
