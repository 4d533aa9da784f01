/*
 * Defines each navigation destination once. AppNavHost registers these route patterns, and the
 * create functions build the matching concrete routes. Each placeholder in braces names an
 * argument listed beside it.
 */
package de.evladex.rssreader.ui.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import de.evladex.rssreader.ui.BoolArgumentConfig
import de.evladex.rssreader.ui.LongArgumentConfig

/**
 * The app's destinations: [route] is the pattern a NavHost destination is declared with, [arguments]
 * its typed arguments; `create` builds the route of one entry.
 */
sealed class Screen(
    val route: String,
    val arguments: List<NamedNavArgument> = emptyList(),
) {
    data object Home : Screen("home")

    data object ArticleList : Screen(
        route = "articles/{feedId}",
        arguments = listOf(navArgument("feedId", LongArgumentConfig)),
    ) {
        /**
         * Fills the placeholder, for example create(42) gives "articles/42".
         */
        fun create(feedId: Long): String = "articles/$feedId"
    }

    data object Reader : Screen(
        route = "reader/{articleId}?favorites={favorites}",
        arguments = listOf(
            navArgument("articleId", LongArgumentConfig),
            navArgument("favorites", BoolArgumentConfig),
        ),
    ) {
        /**
         * favorites is a query argument that create always writes, for example create(7) gives
         * "reader/7?favorites=false".
         */
        fun create(articleId: Long, favorites: Boolean = false): String = "reader/$articleId?favorites=$favorites"
    }

    data object AddFeed : Screen("feeds/add")

    data object EditFeed : Screen(
        route = "feeds/{feedId}/edit",
        arguments = listOf(navArgument("feedId", LongArgumentConfig)),
    ) {
        /**
         * For example create(3) gives "feeds/3/edit".
         */
        fun create(feedId: Long): String = "feeds/$feedId/edit"
    }

    data object Search : Screen("search")

    data object Settings : Screen("settings")
}
