/*
 * Moves feed subscriptions between the repository and OPML documents opened through the content
 * resolver. Export takes one snapshot of the feed summaries and serializes it; import parses the
 * whole file on the IO dispatcher, skips URLs already stored or repeated in the file, adds the
 * rest one at a time and then records the import. The formatting helpers turn the counts into the
 * localized summary strings.
 */
package de.evladex.rssreader.ui.screens

import android.content.Context
import android.net.Uri
import android.util.Xml
import de.evladex.rssreader.R
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.debug.DebugLogger
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

private const val OPML_LOG_TAG = "Opml"

/** Outcome of an OPML import: feeds added, and feeds that could not be fetched or stored. */
internal data class OpmlImportResult(
    val importedFeeds: Int,
    val failedFeeds: Int,
)

/** One feed of an OPML file. */
private data class OpmlOutline(
    val url: String,
    val title: String?,
)

/**
 * Writes all feeds as an OPML 2.0 document to [uri] and returns how many were written.
 */
internal suspend fun exportOpmlToUri(context: Context, repository: FeedRepository, uri: Uri): Int {
    /**
     * first() takes a single snapshot instead of keeping the flow observed; feeds added afterwards
     * are not in the file.
     */
    val feeds = repository.observeFeedSummaries().first()
    withContext(Dispatchers.IO) {
        // Mode "wt" asks for truncation, so a shorter export over an existing file leaves none of
        // the old bytes; a null stream becomes an exception the caller sees.
        val output = context.contentResolver.openOutputStream(uri, "wt")
            ?: throw FileNotFoundException(uri.toString())
        // use closes the stream even when serialization throws.
        output.use { stream ->
            val serializer = Xml.newSerializer()
            serializer.setOutput(stream, "UTF-8")
            serializer.startDocument("UTF-8", null)
            serializer.startTag(null, "opml").attribute(null, "version", "2.0")
            serializer.startTag(null, "head")
            serializer.startTag(null, "title").text("RSS Reader").endTag(null, "title")
            serializer.endTag(null, "head")
            serializer.startTag(null, "body")
            feeds.forEach { feed ->
                serializer.startTag(null, "outline")
                serializer.attribute(null, "type", "rss")
                serializer.attribute(null, "text", feed.displayTitle)
                serializer.attribute(null, "title", feed.displayTitle)
                serializer.attribute(null, "xmlUrl", feed.url)
                // The htmlUrl attribute is left out entirely when no site URL is known.
                feed.siteUrl?.let { serializer.attribute(null, "htmlUrl", it) }
                serializer.endTag(null, "outline")
            }
            serializer.endTag(null, "body")
            serializer.endTag(null, "opml")
            serializer.endDocument()
        }
    }
    DebugLogger.i(OPML_LOG_TAG, "OPML exportiert: feeds=${feeds.size}")
    /**
     * An empty feed list still writes a valid document with an empty body and returns 0.
     */
    return feeds.size
}

internal fun formatExportSummary(context: Context, count: Int): String =
    "${context.getString(R.string.home_export_summary)}: ${feedCountLabel(context, count)}"

/**
 * Adds every feed of the OPML file at [uri] that is not stored yet (each one is fetched, as when
 * added by hand). A file that cannot be read or parsed throws; a feed that fails is counted.
 */
internal suspend fun importOpmlFromUri(context: Context, repository: FeedRepository, uri: Uri): OpmlImportResult {
    // The whole file is parsed before any feed is added, so a read or parse error throws with
    // nothing changed.
    val outlines = withContext(Dispatchers.IO) {
        val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.use { parseOpmlOutlines(it) }
    }
    // add returns false for a URL already in the set, so the filter drops stored feeds and repeats
    // in the file alike: stored {a} and file [a, b, b] add only the first b. URLs are compared as
    // exact trimmed strings.
    val knownUrls = repository.observeFeedSummaries().first().map { it.url }.toMutableSet()
    var imported = 0
    var failed = 0
    outlines.filter { knownUrls.add(it.url) }.forEach { outline ->
        try {
            repository.addFeed(url = outline.url, title = outline.title, wifiOnly = false)
            imported++
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            failed++
            DebugLogger.w(OPML_LOG_TAG, "OPML-Feed nicht importiert: ${error.javaClass.simpleName}", error)
        }
    }
    // Recorded even when nothing was added or every feed failed.
    repository.recordOpmlImport()
    DebugLogger.i(OPML_LOG_TAG, "OPML importiert: neu=$imported, fehlgeschlagen=$failed")
    return OpmlImportResult(importedFeeds = imported, failedFeeds = failed)
}

/**
 * Example: 3 imported and 0 failed gives the success text with the 3-feed label; 3 imported and 2
 * failed gives the partial text, the label, then "2" and the failed-part text.
 */
internal fun formatImportResultDialogMessage(result: OpmlImportResult, context: Context): String =
    if (result.failedFeeds == 0) {
        "${context.getString(R.string.shared_import_result_success)}: ${feedCountLabel(context, result.importedFeeds)}"
    } else {
        "${context.getString(R.string.shared_import_result_partial)}: ${feedCountLabel(context, result.importedFeeds)}, " +
            "${result.failedFeeds} ${context.getString(R.string.home_refresh_summary_failed_part)}"
    }

/**
 * Passes both localized labels to countLabel together with the count.
 */
private fun feedCountLabel(context: Context, count: Int): String =
    countLabel(count, context.getString(R.string.home_feed_label_singular), context.getString(R.string.home_feed_label_plural))

/** Every outline with an xmlUrl, also inside category outlines. */
private fun parseOpmlOutlines(input: InputStream): List<OpmlOutline> {
    val parser = Xml.newPullParser()
    // With namespaces off, tag names stay as written; the outline check below ignores case.
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    // A null encoding lets the parser detect it from the document.
    parser.setInput(input, null)
    val outlines = mutableListOf<OpmlOutline>()
    // A flat scan of start tags, so outlines are found at any nesting depth; category outlines
    // without xmlUrl are skipped but their children are still reached.
    while (parser.next() != XmlPullParser.END_DOCUMENT) {
        if (parser.eventType != XmlPullParser.START_TAG || !parser.name.equals("outline", ignoreCase = true)) continue
        val url = parser.getAttributeValue(null, "xmlUrl")?.trim()?.takeIf { it.isNotEmpty() } ?: continue
        // title wins over text; a blank value counts as missing and leaves the title null.
        val title = (parser.getAttributeValue(null, "title") ?: parser.getAttributeValue(null, "text"))
            ?.trim()?.takeIf { it.isNotEmpty() }
        outlines += OpmlOutline(url = url, title = title)
    }
    return outlines
}
