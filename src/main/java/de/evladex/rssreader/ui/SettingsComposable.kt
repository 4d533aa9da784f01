/*
 * Hosts the settings route screen. It passes in the current preferences from shared state, the
 * settings repository, and a home navigation action built from the controller.
 */
package de.evladex.rssreader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import de.evladex.rssreader.data.settings.AppPreferences
import de.evladex.rssreader.data.settings.SettingsRepository
import de.evladex.rssreader.ui.screens.SettingsRouteScreen

class SettingsComposable(
    private val settingsRepository: SettingsRepository,
    private val settings: State<AppPreferences?>,
    private val navController: NavHostController
) {

    /**
     * Reading settings.value inside this composable subscribes it to that State, so the screen
     * recomposes whenever the loaded preferences change.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry){
        SettingsRouteScreen(
            // Falls back to default preferences until the settings have been loaded
            appPreferences = settings.value ?: AppPreferences(),
            settingsRepository = settingsRepository,
            onNavigateToHome = NavigateHomeAction(navController)
        )
    }
}
