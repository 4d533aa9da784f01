/*
 * Writes a debug log entry with the article id, the load profile's reason summary and its fallback
 * flag, but only when a current article exists and its profile is marked heavy. Otherwise the call
 * does nothing.
 */
package de.evladex.rssreader.ui.screens

import android.util.Log
import de.evladex.rssreader.data.db.ArticleEntity

internal class HeavyArticleLogger(
    private val currentArticle: ArticleEntity?,
    private val readerLoadProfile: ReaderLoadProfile,
) {
    suspend operator fun invoke() {
        if (
            currentArticle != null &&
            readerLoadProfile.isHeavy
        ) {
            Log.d(
                "ArticleReaderScreen",
                "Heavy article detected: " +
                    "articleId=${currentArticle.id}, " +
                    "reasons=${readerLoadProfile.reasonSummary}, " +
                    "fallback=${readerLoadProfile.useFallback}",
            )
        }
    }
}
