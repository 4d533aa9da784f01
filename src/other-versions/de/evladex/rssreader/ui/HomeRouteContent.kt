/*
 * Renders the home screen from the current preferences, a flag saying whether they have loaded,
 * and the foreground refresh status. Each of the screen's navigation callbacks pushes a matching
 * route onto the nav controller. Both states are read during composition, so changes to settings
 * or refresh status recompose the screen. The only value written back is feedListReady, set true
 * when the screen reports its feed list ready.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.ui.navigation.Screen
import de.evladex.rssreader.ui.screens.HomeScreen

@Composable
internal fun HomeRouteContent(
    repository: FeedRepository,
    settings: State<AppPreferences?>,
    foregroundRefreshInProgress: MutableState<Boolean>,
    navController: NavHostController,
    feedListReady: MutableState<Boolean>,
    animatedVisibilityScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Defaults are used until settings load. settingsLoaded lets HomeScreen tell them apart from
    // real preferences.
    val appPreferences = settings.value ?: AppPreferences()
    // The feed-list-ready lambda is remembered, so one instance survives recomposition; the other
    // callbacks are rebuilt on each pass.
    HomeScreen(
        repository = repository,
        preferences = appPreferences,
        settingsLoaded = settings.value != null,
        foregroundRefreshInProgress = foregroundRefreshInProgress.value,
        onReadArticle = { articleId ->
            navController.navigate(Screen.Reader.create(articleId))
        },
        onSearch = { navController.navigate(Screen.Search.route) },
        onFavorite = { navController.navigate(Screen.Favorites.route) },
        onSettings = { navController.navigate(Screen.Settings.route) },
        onFeeds = { navController.navigate(Screen.Feeds.route) },
        onFeedListReady = remember { { feedListReady.value = true } }
    )
}
