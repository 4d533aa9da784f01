/*
 * Reads the article id and favorites flag from the back stack entry's arguments, then renders the
 * article reader. Display settings come from the preferences state, with fixed defaults used while
 * that state is null.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.ui.screens.ArticleReaderScreen

@Composable
internal fun ArticleReaderRoute(
    repository: FeedRepository,
    settings: State<AppPreferences?>,
    navController: NavHostController,
    animatedVisibilityScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Without navigation arguments there is no article to show.
    val articleId = backStackEntry.arguments?.getLong("articleId") ?: return
    // If there is no arguments bundle, the flag is false. If the bundle lacks the key, getBoolean
    // also returns false.
    val fromFavorites = backStackEntry.arguments?.getBoolean("favorites") ?: false
    // Null settings mean preferences have not loaded yet. Until then, images are shown and the
    // text size offset is 0.
    ArticleReaderScreen(
        articleId = articleId,
        repository = repository,
        showImages = settings.value?.showImages ?: true,
        articleBodyTextSizeOffsetSp = settings.value?.articleBodyTextSizeOffset ?: 0,
        fromFavorites = fromFavorites,
        onBack = ArticleBackAction(navController)
    )
}
