/*
 * Keeps the article reader's icon slots and its navigation-arrow overlay as properties of one
 * object, so each lambda is created only once and the same instance is passed on every
 * recomposition. The icon lambdas look up their content descriptions through stringResource while
 * composing, so the text follows the current locale.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

/**
 * Statische Composable-Lambdas des ArticleReaderScreen, die als einzelne
 * Instanzen wiederverwendet werden.
 */
internal object ArticleReaderComposables {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so "back" points the correct way for
     * the reading direction.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.common_back),
        )
    }
    val shareIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = stringResource(R.string.article_share_cd),
        )
    }
    val openInBrowserIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.OpenInBrowser,
            contentDescription = stringResource(R.string.article_reader_open_browser_cd),
        )
    }

    /**
     * Inhalt einer AnimatedVisibility: zwei halbtransparente Pfeile unten
     * links und unten rechts.
     */
    val navArrows: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // Both arrows are plain text glyphs in the theme's titleMedium, tinted
            // onSurfaceVariant at alpha 0.28. They have no content description or click handling
            // of their own.
            Text(
                text = "←",
                modifier = Modifier.align(Alignment.BottomStart),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.28f),
            )
            // It is aligned to BottomEnd of the same full-size Box, so the two arrows sit in
            // opposite bottom corners of whatever area the AnimatedVisibility fills.
            Text(
                text = "→",
                modifier = Modifier.align(Alignment.BottomEnd),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.28f),
            )
        }
    }
}
