/*
 * Draws the home screen for a navigation destination and turns its callbacks into navigation calls
 * for feeds, adding or editing a feed, search and settings. The settings, refresh and
 * feed-list-ready states are shared with whoever built this instance; reading them here makes the
 * screen recompose when they change.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.ui.navigation.Screen
import de.evladex.rssreader.ui.screens.HomeScreen

internal class HomeDestinationContent(
    private val repository: FeedRepository,
    private val settings: State<AppPreferences?>,
    private val foregroundRefreshInProgress: MutableState<Boolean>,
    private val navController: NavHostController,
    private val feedListReady: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // While settings are still null, a default AppPreferences stands in so the screen can
        // draw, and settingsReady tells HomeScreen these values are not loaded yet.
        val preferences = settings.value ?: AppPreferences()
        // The feed-list-ready state is handed on wrapped in MarkFeedListReady, so the screen
        // signals readiness through it.
        HomeScreen(
            repository = repository,
            settings = preferences,
            settingsReady = settings.value != null,
            isForegroundRefreshInProgress = foregroundRefreshInProgress.value,
            onOpenFeed = { id -> navController.navigate(Screen.ArticleList.create(id)) },
            onAddFeed = { navController.navigate(Screen.AddFeed.route) },
            onEditFeed = { id -> navController.navigate(Screen.EditFeed.create(id)) },
            onSearch = { navController.navigate(Screen.Search.route) },
            onSettings = { navController.navigate(Screen.Settings.route) },
            onFeedListReady = MarkFeedListReady(feedListReady),
        )
    }
}
