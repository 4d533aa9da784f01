/*
 * Overlays two faint arrow glyphs in the bottom corners of the available space. It is declared on
 * AnimatedVisibilityScope, so it can only be called inside an animated visibility block.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun AnimatedVisibilityScope.ArticleReaderNavArrows() {
    // fillMaxSize lets the two aligned texts reach opposite corners of the parent.
    Box(modifier = Modifier.fillMaxSize()) {
        // Start and End follow layout direction, so in right-to-left layouts the glyphs swap
        // corners while the characters stay unchanged.
        Text(
            text = "←",
            modifier = Modifier.align(Alignment.BottomStart),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.28f),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = "→",
            modifier = Modifier.align(Alignment.BottomEnd),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.28f),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
