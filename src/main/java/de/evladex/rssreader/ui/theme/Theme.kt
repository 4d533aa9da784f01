/*
 * Picks dark or light Material 3 colours from the theme setting and wraps the app content in them.
 */
package de.evladex.rssreader.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import de.evladex.rssreader.data.settings.ThemeMode

/**
 * Material 3 theme of the app; [themeMode] picks dark, light or the system's choice.
 */
@Composable
fun RssReaderTheme(
    themeMode: ThemeMode,
    content: @Composable () -> Unit,
) {
    // SYSTEM follows the device setting read during composition, while DARK and LIGHT ignore it.
    val darkTheme = when (themeMode) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    // The default Material 3 schemes are used, with no custom palette.
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}
