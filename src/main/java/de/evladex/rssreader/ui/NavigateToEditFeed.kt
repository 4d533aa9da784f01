/*
 * Callback that takes an id and navigates to the edit-feed route that Screen.EditFeed.create
 * builds from it.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController
import de.evladex.rssreader.ui.navigation.Screen

private class NavigateToEditFeed(
    private val navController: NavHostController,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        navController.navigate(Screen.EditFeed.create(id))
    }
}
