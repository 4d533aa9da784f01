package de.evladex.rssreader.ui.screens

/**
 * Inhalt fuer die Leseansicht im Reader.
 */
internal data class ReaderHtmlContent(
    /** Basis-URL der Leseansicht. */
    val baseUrl: String?,
    /** HTML der Leseansicht. */
    val html: String,
    /** Ob die Seite JavaScript benoetigt. */
    val requiresJavaScript: Boolean,
    /** Ladeprofil fuer den Reader. */
    val loadProfile: ReaderLoadProfile,
)
