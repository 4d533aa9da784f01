/*
 * Renders the search screen backed by the repository. Article taps open the reader for that id,
 * and the back button pops this entry.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.SearchScreen

@Composable
internal fun SearchRoute(
    repository: FeedRepository,
    navController: NavHostController,
    animatedVisibilityScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Opening an article pushes the reader above search, so the reader's back pop returns to this
    // screen.
    SearchScreen(
        repository = repository,
        onReadArticle = OpenReaderAction(navController),
        onBackClick = SearchBackAction(navController)
    )
}
