/*
 * Renders the app's launcher icon as a tappable button; the click is passed straight to the
 * supplied callback, so navigation itself happens in the caller.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R

/**
 * App icon button that navigates from settings back to the overview.
 */
@Composable
fun SettingsRouteScreenIconButton(
    onOpenOverview: () -> Unit
) {
    IconButton(onClick = onOpenOverview) {
        // Unspecified tint keeps the launcher icon's own colours rather than recolouring it with
        // the default content colour.
        Icon(
            painter = painterResource(id = R.mipmap.ic_launcher),
            contentDescription = "Übersicht",
            tint = androidx.compose.ui.graphics.Color.Unspecified,
            modifier = Modifier.size(52.dp)
        )
    }
}
