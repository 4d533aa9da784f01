/*
 * Models the loading of an extracted full text as three states, of which only Success carries the
 * extracted article content.
 */
package de.evladex.rssreader.ui.screens

import de.evladex.rssreader.data.network.ExtractedArticleContent

/**
 * Ladezustand des extrahierten Volltexts.
 */
sealed interface FullTextState {
    data object Idle : FullTextState
    data object Loading : FullTextState
    data class Success(val content: ExtractedArticleContent) : FullTextState
}
