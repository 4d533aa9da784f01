/*
 * Defines the app's failure types as a sealed hierarchy whose German messages are the text that
 * toUserMessage returns for them.
 */
package de.evladex.rssreader.data.errors

/**
 * Failures the app reports to the user; each carries its own user-facing message.
 */
sealed class RssReaderException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    class Timeout(cause: Throwable? = null) : RssReaderException("Zeitüberschreitung der Verbindung", cause)
    class NetworkUnavailable(cause: Throwable? = null) : RssReaderException("Keine Netzwerkverbindung", cause)
    class ConnectionFailed(cause: Throwable? = null) : RssReaderException("Verbindung fehlgeschlagen", cause)
    /**
     * No cause is kept; only the status code goes into the message.
     */
    class HttpError(val code: Int) : RssReaderException("HTTP-Fehler $code")
    class EncodingError : RssReaderException("Zeichenkodierung nicht lesbar")
    class InvalidUrl(val url: String, cause: Throwable? = null) : RssReaderException("Ungültige URL: $url", cause)
    class HttpNotAllowed(val url: String) : RssReaderException("Nur HTTPS-Adressen sind erlaubt: $url")
    class EmptyResponse : RssReaderException("Leere Antwort vom Server")
    class InvalidFeed : RssReaderException("Kein RSS-, Atom- oder RDF-Feed")
    class FullTextUnavailable : RssReaderException("Kein Volltext gefunden")
    /**
     * Both sizes are in bytes and appear in the message.
     */
    class ArticleTooLarge(val size: Long, val limit: Long) :
        RssReaderException("Artikel zu groß ($size Bytes, höchstens $limit)")
}

/**
 * Only the app's own exceptions pass their message through; any other throwable gives the
 * fallback.
 */
fun Throwable.toUserMessage(fallback: String): String =
    if (this is RssReaderException) message ?: fallback else fallback
