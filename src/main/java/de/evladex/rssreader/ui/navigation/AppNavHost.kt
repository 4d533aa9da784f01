/*
 * Declares the navigation graph: which route pattern leads to which screen, and which shared
 * objects each screen receives. Home is the start destination, and routes with arguments take
 * their typed arguments from Screen. The Home, article list and feed config wrappers are created
 * in the builder lambda and captured by their destination lambdas. Reader, Search and Settings are
 * called directly with the AnimatedContentScope and the back-stack entry.
 */
package de.evladex.rssreader.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.ui.ArticleListComposable
import de.evladex.rssreader.ui.ArticleReaderRoute
import de.evladex.rssreader.ui.FeedConfigComposable
import de.evladex.rssreader.ui.FeedConfigEditComposable
import de.evladex.rssreader.ui.HomeDestinationContent
import de.evladex.rssreader.ui.SearchRoute
import de.evladex.rssreader.ui.SettingsRoute

/**
 * The app's one NavHost: one `composable(...)` per destination, each declared with its
 * [Screen] route and arguments and drawn by its destination wrapper.
 */
@Composable
internal fun AppNavHost(
    navController: NavHostController,
    repository: FeedRepository,
    settingsRepository: SettingsRepository,
    settings: State<AppPreferences?>,
    foregroundRefreshInProgress: MutableState<Boolean>,
    feedListReady: MutableState<Boolean>,
) {
    NavHost(navController = navController, startDestination = Screen.Home.route) {
        val homeDestinationContent =
            HomeDestinationContent(repository, settings, foregroundRefreshInProgress, navController, feedListReady)
        // this is the destination's AnimatedContentScope, and it is the back-stack entry holding
        // the route arguments.
        composable(route = Screen.Home.route) { homeDestinationContent(this, it) }
        val articleListComposable = ArticleListComposable(repository, settings, navController)
        // Screen.ArticleList supplies the route and its feedId argument, typed Long by
        // LongArgumentConfig.
        composable(Screen.ArticleList.route, Screen.ArticleList.arguments) { with(articleListComposable) { invoke(it) } }
        // Reader gets a Long articleId and the favorites query argument.
        composable(Screen.Reader.route, Screen.Reader.arguments) { ArticleReaderRoute(repository, settings, navController, this, it) }
        val feedConfigComposable = FeedConfigComposable(repository, navController)
        // AddFeed takes no arguments.
        composable(Screen.AddFeed.route) { with(feedConfigComposable) { invoke(it) } }
        val feedConfigEditComposable = FeedConfigEditComposable(repository, navController)
        // EditFeed takes the feedId argument of the feed being edited.
        composable(Screen.EditFeed.route, Screen.EditFeed.arguments) { with(feedConfigEditComposable) { invoke(it) } }
        composable(Screen.Search.route) { SearchRoute(repository, navController, this, it) }
        // Settings receives the repository for writing and the shared settings state for reading.
        composable(Screen.Settings.route) { SettingsRoute(settingsRepository, settings, navController, this, it) }
    }
}
