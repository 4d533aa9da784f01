/*
 * Turns a URL into a loggable string: it keeps the scheme, host, raw path and query, and drops
 * user info, port and fragment. Values of query parameters whose decoded, lowercased name is in a
 * fixed set are masked.
 */
package de.evladex.rssreader.data.network

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

object UrlRedaction {
    // Query parameter names whose values are masked in logged URLs.
    private val SENSITIVE_QUERY_NAMES = setOf(
        "token",
        "access_token",
        "key",
        "apikey",
        "api_key",
        "password",
        "passwd",
        "pwd",
        "secret",
        "sig",
        "signature",
        "auth",
        "session",
        "sessionid",
        "code"
    )

    fun redactForLog(rawUrl: String?): String {
        val trimmed = rawUrl?.trim().orEmpty()
        if (trimmed.isEmpty()) return ""

        val uri = runCatching { URI(trimmed) }.getOrNull() ?: return "<url>"
        val scheme = uri.scheme ?: return "<url>"
        val host = uri.host.orEmpty()
        val path = uri.rawPath.orEmpty()
        val queryRedacted = redactQuery(uri.rawQuery)

        return buildString {
            append(scheme)
            append("://")
            append(host)
            append(path)
            if (!queryRedacted.isNullOrEmpty()) {
                append('?')
                append(queryRedacted)
            }
        }
    }

    /**
     * Splits on every '&'. A masked part keeps its raw name spelling, so a bare "token" with no
     * '=' becomes "token=***"; a null or empty query is returned unchanged.
     */
    private fun redactQuery(rawQuery: String?): String? {
        if (rawQuery.isNullOrEmpty()) return rawQuery
        return rawQuery.split('&').joinToString("&") { part ->
            val rawNamePart = part.substringBefore('=')
            val decodedName = normalizedQueryName(rawNamePart)
            if (decodedName in SENSITIVE_QUERY_NAMES) {
                "$rawNamePart=***"
            } else {
                part
            }
        }
    }

    /**
     * Undecodable names are compared as raw text, and Locale.ROOT keeps the lowercasing the same
     * on every device.
     */
    private fun normalizedQueryName(rawName: String): String {
        val decoded = runCatching {
            URLDecoder.decode(rawName, StandardCharsets.UTF_8.name())
        }.getOrElse { rawName }
        return decoded.lowercase(Locale.ROOT)
    }
}
