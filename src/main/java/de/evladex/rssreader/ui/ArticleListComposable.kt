/*
 * Renders the article list for the feed id carried by a navigation entry. It wires opening an
 * article to the reader and going back to ArticleListBackAction. Preferences come from a shared
 * state that may still be null; defaults are used until it is filled.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import de.evladex.rssreader.data.repository.FAVORITES_FEED_ID
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.ui.screens.ArticleListScreen

class ArticleListComposable(
    private val repository: FeedRepository,
    private val settings: State<AppPreferences?>,
    private val navController: NavHostController
) {

    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry){

        // With no arguments nothing is drawn. A missing feedId key reads as 0 from the Bundle
        // rather than failing.
        backStackEntry.arguments?.let { arguments ->
            val feedId = arguments.getLong("feedId")
            // Reader navigation is marked as favorites only when the id equals FAVORITES_FEED_ID.
            ArticleListScreen(
                feedId = feedId,
                repository = repository,
                preferences = settings.value ?: AppPreferences(),
                sortOrder = settings.value?.entrySortOrder ?: AppPreferences().entrySortOrder,
                readArticleCommand = NavigateToReader(navController, favorites = feedId == FAVORITES_FEED_ID),
                onBack = ArticleListBackAction(navController)
            )
        }
    }
}
