/*
 * Shows the feed configuration screen for an existing feed whose id comes from the navigation
 * entry. Both finishing and going back pop the back stack.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.FeedConfigScreen

class FeedConfigEditComposable(
    private val repository: FeedRepository,
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry){
        // With no arguments nothing is rendered. A missing feedId key reads as 0 rather than
        // throwing.
        backStackEntry.arguments?.let { arguments ->
            val feedId = arguments.getLong("feedId")
            FeedConfigScreen(
                repository = repository,
                feedId = feedId,
                onDone = EditFeedDoneAction(navController),
                onBack = EditFeedBackAction(navController)
            )
        }
    }
}
