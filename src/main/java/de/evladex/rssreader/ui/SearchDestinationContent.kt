/*
 * Draws the search screen for a navigation destination, holding the repository and the nav
 * controller that its two callbacks use to open an article or go back.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.navigation.Screen
import de.evladex.rssreader.ui.screens.SearchScreen

internal class SearchDestinationContent(
    private val repository: FeedRepository,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Opening a result pushes the reader route for that article id on top of search, so going
        // back from the reader returns here.
        SearchScreen(
            repository = repository,
            onReadArticle = { articleId ->
                navController.navigate(Screen.Reader.create(articleId))
            },
            onBackClick = { navController.popBackStack() },
        )
    }
}
