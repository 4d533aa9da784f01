package de.evladex.rssreader.ui.screens

import android.text.TextUtils

/**
 * HTML-Encoder für rohen Feed-Text (Fallback-Pfad).
 */
internal object RawBodyEncoder : (String) -> String {
    /**
     * Escapes markup characters so raw feed text displays as text, not HTML.
     */
    override fun invoke(rawText: String): String = TextUtils.htmlEncode(rawText)
}
