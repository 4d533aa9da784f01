/*
 * Leaves the search screen by popping the top back stack entry.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

internal class SearchBackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
