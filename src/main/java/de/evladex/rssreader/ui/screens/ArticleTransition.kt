/*
 * Chooses the enter and exit animation for a change of the shown article from two mutable states
 * passed in: a flag for whether an initial article has been shown, and the current swipe
 * direction. Slides play only when that flag is set and both the old and the new article are
 * non-null. In every other case the change is instant.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.db.ArticleEntity

internal class ArticleTransition(
    private val hasShownInitialArticleState: MutableState<Boolean>,
    private val swipeDirectionState: MutableState<SwipeDirection>,
) : (AnimatedContentTransitionScope<ArticleEntity?>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<ArticleEntity?>): ContentTransform {
        // All three conditions must hold, so the first article shown and any change to or from a
        // null article get no motion.
        return if (hasShownInitialArticle(hasShownInitialArticleState) && scope.initialState != null && scope.targetState != null) {
            when (swipeDirectionOf(swipeDirectionState)) {
                // ToOlder brings the new article in from a positive offset of one full width while
                // the old one leaves toward a negative offset. Both fades are shorter than the 280
                // ms slide, 180 ms in and 140 ms out, so opacity settles before the motion ends.
                SwipeDirection.ToOlder ->
                    (
                            slideInHorizontally(animationSpec = tween(280)) { fullWidth -> fullWidth } +
                                fadeIn(animationSpec = tween(180))
                            ) togetherWith (
                            slideOutHorizontally(animationSpec = tween(280)) { fullWidth -> -fullWidth } +
                                fadeOut(animationSpec = tween(140))
                            )

                // ToNewer mirrors ToOlder, entering from -fullWidth and exiting to +fullWidth,
                // with the same timings.
                SwipeDirection.ToNewer ->
                    (
                            slideInHorizontally(animationSpec = tween(280)) { fullWidth -> -fullWidth } +
                                fadeIn(animationSpec = tween(180))
                            ) togetherWith (
                            slideOutHorizontally(animationSpec = tween(280)) { fullWidth -> fullWidth } +
                                fadeOut(animationSpec = tween(140))
                            )

                // Without a recorded swipe direction, the article is swapped with no animation
                // even when both states are set.
                SwipeDirection.None -> ContentTransform(EnterTransition.None, ExitTransition.None)
            }
        } else {
            ContentTransform(EnterTransition.None, ExitTransition.None)
        }
    }
}
