/*
 * Shows the settings screen with the current preferences, using default AppPreferences while the
 * state is still null. The screen's home navigation goes through NavigateHomeAction.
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

@Composable
internal fun SettingsRoute(
    settingsRepository: SettingsRepository,
    settings: State<AppPreferences?>,
    navController: NavHostController,
    animatedVisibilityScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Reading settings.value here subscribes this composable to the state. Until preferences load,
    // the screen shows default values, and it recomposes when they arrive.
    val appPreferences = settings.value ?: AppPreferences()
    SettingsRouteScreen(
        appPreferences = appPreferences,
        settingsRepository = settingsRepository,
        onNavigateToHome = NavigateHomeAction(navController)
    )
}
