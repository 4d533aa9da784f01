/*
 * Shows the feed configuration screen in create mode. Finishing pops the back stack through
 * AddFeedDoneAction, and back is handled by AddFeedBackAction.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.screens.FeedConfigScreen

class FeedConfigComposable(
    private val repository: FeedRepository,
    private val navController: NavHostController
) {

    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry){
        // The back stack entry is ignored, because creating a feed needs no route arguments.
        FeedConfigScreen(
            repository = repository,
            // No feed id: a new feed is being created
            feedId = null,
            onDone = AddFeedDoneAction(navController),
            onBack = AddFeedBackAction(navController)
        )
    }
}
