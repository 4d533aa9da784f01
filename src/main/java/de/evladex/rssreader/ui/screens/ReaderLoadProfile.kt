/*
 * Describes how heavy reader content is; because every field has a default, a plain
 * ReaderLoadProfile() is neither heavy nor a fallback.
 */
package de.evladex.rssreader.ui.screens

internal data class ReaderLoadProfile(
    val isHeavy: Boolean = false,
    val useFallback: Boolean = false,
    val htmlLength: Int = 0,
    val imageCount: Int = 0,
    val mediaEmbedCount: Int = 0,
    val reasonSummary: String = "",
)
