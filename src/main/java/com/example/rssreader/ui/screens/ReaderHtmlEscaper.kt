/*
 * Escapes text for HTML through Android's TextUtils.htmlEncode, exposed as a reusable string
 * function.
 */
package com.example.rssreader.ui.screens

import android.text.TextUtils

private object ReaderHtmlEscaper : (String) -> String {
    override fun invoke(text: String): String = TextUtils.htmlEncode(text)
}
