/*
 * Navigates to the reader for an article id and passes the favorites flag fixed at construction,
 * which is false by default.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

import de.evladex.rssreader.ui.navigation.Screen

internal class NavigateToReader(
    private val navController: NavHostController,
    private val favorites: Boolean = false,
) : (Long) -> Unit {
    override fun invoke(articleId: Long) {
        navController.navigate(Screen.Reader.create(articleId, favorites))
    }
}
