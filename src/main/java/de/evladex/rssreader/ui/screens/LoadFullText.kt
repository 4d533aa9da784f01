/*
 * Fetches an article's full text through the repository and writes the outcome into two Compose
 * states. On success the text is stored and shown. On any non-cancellation failure both states
 * fall back, so the feed content is displayed instead.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.runtime.MutableState
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.debug.DebugLogger
import java.util.concurrent.CancellationException

/**
 * Lädt den Artikel-Volltext und wechselt auf [FullTextState.Success], bei Fehler bleibt
 * die Ansicht auf [FullTextState.Idle].
 */
internal suspend fun loadFullText(
    targetArticle: ArticleEntity,
    repository: FeedRepository,
    targetUrl: String,
    fullTextState: MutableState<FullTextState>,
    showFullText: MutableState<Boolean>
) {
    DebugLogger.i("ArticleReaderScreen", "Volltext wird geladen: articleId=${targetArticle.id}")
    runCatching {
        repository.fetchArticleFullText(targetUrl)
    }.onSuccess { fullText ->
        fullTextState.value = FullTextState.Success(fullText)
        // Set after the state, so the text is already present when the full-text view is switched
        // on.
        showFullText.value = true
        DebugLogger.i(
            "ArticleReaderScreen",
            "Volltext geladen: articleId=${targetArticle.id}, chars=${fullText.plainText.length}, images=${fullText.imageUrls.size}"
        )
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // Cancellation was rethrown above, so only real fetch errors reset the view here.
        fullTextState.value = FullTextState.Idle
        showFullText.value = false
        DebugLogger.w(
            "ArticleReaderScreen",
            "Volltext fehlgeschlagen, Fallback auf Feed-Inhalt: articleId=${targetArticle.id}",
            error
        )
    }
}
