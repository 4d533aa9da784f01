/*
 * Draws the article reader for one back stack entry: each call takes the article id from the
 * entry's arguments and passes it, with the current display settings, to ArticleReaderScreen.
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

internal class ArticleReaderDestinationContent(
    private val repository: FeedRepository,
    private val settings: State<AppPreferences?>,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Only a null arguments bundle stops here with nothing drawn; a missing key gives 0 from
        // Bundle.getLong.
        val articleId = backStackEntry.arguments?.getLong("articleId") ?: return
        // Until settings load (value null), images show and the text size offset is 0.
        ArticleReaderScreen(
            articleId = articleId,
            repository = repository,
            showImages = settings.value?.showImages ?: true,
            articleBodyTextSizeOffsetSp = settings.value?.articleBodyTextSizeOffset ?: 0,
            onBack = { navController.popBackStack() },
        )
    }
}
