/*
 * Escapes HTML special characters in text through a callable singleton object.
 */
package de.evladex.rssreader.ui.screens

import android.text.TextUtils

/**
 * Implementing the function type lets it be passed wherever a (String?) -> String is expected.
 */
private object ReaderHtmlEscaper : (String?) -> String {
    override fun invoke(text: String?): String {
        return TextUtils.htmlEncode(text)
    }
}
