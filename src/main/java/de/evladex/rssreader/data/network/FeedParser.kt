/*
 * Turns a fetched feed payload into a ParsedFeed by parsing it with Jsoup's XML parser and
 * choosing a path by the root element's local name. RSS and RDF items go through parseRssItem, and
 * Atom entries are mapped inline; both paths end in buildItem. buildItem derives the item's plain
 * text, image list, publication time and unique key. Links and image URLs are resolved against the
 * base URL, and titles pass through an HTML parser so markup and entities become plain text. An
 * unrecognised root raises InvalidFeed, while bad dates and URLs fall back to null or the raw
 * value.
 */
package de.evladex.rssreader.data.network

import de.evladex.rssreader.data.errors.RssReaderException
import java.net.URI
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

/** Parses RSS 2.0, Atom and RDF (RSS 1.0) documents. */
object FeedParser {
    /**
     * These are tried in order after ISO-8601. First the strict RFC 1123 formatter, then lenient
     * patterns with an optional weekday and optional seconds: one with a numeric offset, one with
     * a zone name. Locale.US lets English day and month names parse on any device locale.
     */
    private val rfc822Formats = listOf(
        DateTimeFormatter.RFC_1123_DATE_TIME,
        DateTimeFormatter.ofPattern("[EEE, ]d MMM yyyy HH:mm[:ss] Z", Locale.US),
        DateTimeFormatter.ofPattern("[EEE, ]d MMM yyyy HH:mm[:ss] zzz", Locale.US),
    )

    /** [baseUrl] resolves relative links; a document that is no feed throws. */
    fun parse(payload: FetchedFeedPayload, baseUrl: String): ParsedFeed {
        // A leading byte-order mark is removed before parsing.
        val text = payload.openReader().use { it.readText() }.removePrefix("\uFEFF")
        // children() returns elements only, so an XML declaration or a comment before the root is
        // skipped. An empty document gives null and therefore InvalidFeed.
        val root = Jsoup.parse(text, baseUrl, Parser.xmlParser()).children().firstOrNull()
        // The namespace prefix is dropped, so "rdf:RDF", which normalizes to "rdf:rdf", matches
        // "rdf", and "atom:feed" matches "feed".
        return when (root?.localName()) {
            "rss" -> parseRss(root.childNamed("channel") ?: throw RssReaderException.InvalidFeed(), baseUrl)
            "feed" -> parseAtom(root, baseUrl)
            "rdf" -> parseRdf(root, baseUrl)
            else -> throw RssReaderException.InvalidFeed()
        }
    }

    /**
     * The RSS item key is the guid text, or null when the guid is missing or blank, in which case
     * buildItem falls back to the link.
     */
    private fun parseRss(channel: Element, baseUrl: String) = ParsedFeed(
        title = htmlToText(channel.childText("title")),
        siteUrl = resolve(baseUrl, channel.childText("link")),
        iconUrl = resolve(baseUrl, channel.childNamed("image")?.childText("url")),
        items = channel.childrenNamed("item").map { item -> parseRssItem(item, baseUrl, item.childText("guid")) },
    )

    /**
     * An RDF root without a channel element is rejected like any non-feed document.
     */
    private fun parseRdf(root: Element, baseUrl: String): ParsedFeed {
        val channel = root.childNamed("channel") ?: throw RssReaderException.InvalidFeed()
        return ParsedFeed(
            title = htmlToText(channel.childText("title")),
            siteUrl = resolve(baseUrl, channel.childText("link")),
            iconUrl = resolve(baseUrl, root.childNamed("image")?.childText("url")),
            // RSS 1.0 items sit beside the channel, keyed by rdf:about.
            items = root.childrenNamed("item").map { item ->
                parseRssItem(item, baseUrl, item.attr("rdf:about").takeIf { it.isNotBlank() })
            },
        )
    }

    private fun parseRssItem(item: Element, baseUrl: String, key: String?): ParsedFeedItem {
        val link = resolve(baseUrl, item.childText("link"))
        // content:encoded is preferred over description, because childNamed tries the names in
        // order.
        val html = item.childNamed("content:encoded", "description")?.markup()
        // Only direct children of the item are checked. An enclosure counts only with an image/
        // type, media:content counts with medium="image" or an image/ type, and media:thumbnail
        // always counts. A missing attribute reads as "", so it never matches.
        val mediaImages = item.children()
            .filter { media ->
                val type = media.attr("type")
                when (media.normalName()) {
                    "enclosure" -> type.startsWith("image/")
                    "media:content" -> media.attr("medium") == "image" || type.startsWith("image/")
                    "media:thumbnail" -> true
                    else -> false
                }
            }
            .mapNotNull { resolve(baseUrl, it.attr("url")) }
        return buildItem(
            key = key,
            title = item.childText("title"),
            link = link,
            published = item.childText("pubDate", "dc:date"),
            html = html,
            extraImages = mediaImages,
            baseUrl = baseUrl,
        )
    }

    /**
     * For Atom, the key is the id and the link is the alternate link. The published time falls
     * back to updated, content is preferred over summary, and only media:thumbnail children add
     * extra images.
     */
    private fun parseAtom(feed: Element, baseUrl: String) = ParsedFeed(
        title = htmlToText(feed.childText("title")),
        siteUrl = resolve(baseUrl, feed.alternateLink()),
        iconUrl = resolve(baseUrl, feed.childText("icon", "logo")),
        items = feed.childrenNamed("entry").map { entry ->
            buildItem(
                key = entry.childText("id"),
                title = entry.childText("title"),
                link = resolve(baseUrl, entry.alternateLink()),
                published = entry.childText("published", "updated"),
                html = entry.childNamed("content", "summary")?.markup(),
                extraImages = entry.childrenNamed("media:thumbnail").mapNotNull { resolve(baseUrl, it.attr("url")) },
                baseUrl = baseUrl,
            )
        },
    )

    private fun buildItem(
        key: String?,
        title: String?,
        link: String?,
        published: String?,
        html: String?,
        extraImages: List<String>,
        baseUrl: String,
    ): ParsedFeedItem {
        val publishedAt = parseDate(published)
        // The HTML is parsed with the article link as its base, or the feed URL when there is
        // none, so relative img src values resolve against the article.
        val body = html?.let { Jsoup.parseBodyFragment(it, link ?: baseUrl) }
        // absUrl gives "" when a src cannot be made absolute; those entries are dropped by the
        // http(s) filter below.
        val bodyImages = body?.select("img[src]")?.map { it.absUrl("src") }.orEmpty()
        val itemTitle = htmlToText(title)
        // The key falls back from feed key to link to "title|millis". With no guid and no link,
        // title "Hello" and time 1700000000000 give "Hello|1700000000000", and with no date they
        // give "Hello|". Media images come before body images, only http and https URLs are kept,
        // and duplicates are removed in first-seen order.
        return ParsedFeedItem(
            uniqueKey = key ?: link ?: "$itemTitle|${publishedAt ?: ""}",
            title = itemTitle,
            link = link,
            publishedAt = publishedAt,
            plainText = body?.text().orEmpty(),
            contentHtml = html,
            imageUrls = (extraImages + bodyImages)
                .filter { it.startsWith("https://") || it.startsWith("http://") }
                .distinct(),
        )
    }

    /**
     * Returns epoch millis from the first format that parses. The order is ISO-8601 with an
     * offset, then the rfc822Formats, then a bare yyyy-MM-dd taken as midnight UTC. Blank input,
     * or text no format accepts, gives null.
     */
    private fun parseDate(raw: String?): Long? {
        val text = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // runCatching is inline, so the return inside it leaves parseDate with the value; a parse
        // exception just moves on to the next attempt.
        runCatching { return OffsetDateTime.parse(text).toInstant().toEpochMilli() }
        for (format in rfc822Formats) {
            runCatching { return ZonedDateTime.parse(text, format).toInstant().toEpochMilli() }
        }
        runCatching { return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }
        return null
    }

    /**
     * Null becomes "", and entities or tags in a title are reduced to their text.
     */
    private fun htmlToText(raw: String?): String =
        raw?.let { Jsoup.parseBodyFragment(it).text() }.orEmpty()

    /**
     * Blank input gives null. A relative value such as "/a/1" is resolved against the base's host.
     * If either string is not a valid URI, the trimmed raw value is returned unchanged.
     */
    private fun resolve(baseUrl: String, raw: String?): String? {
        val value = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return runCatching { URI(baseUrl).resolve(value).toString() }.getOrDefault(value)
    }

    private fun Element.localName(): String = normalName().substringAfterLast(':')

    /**
     * Each name is tried in order, and the first name with a matching direct child wins, not the
     * first matching child. Names are lowercased because normalName is lowercase.
     */
    private fun Element.childNamed(vararg names: String): Element? =
        names.firstNotNullOfOrNull { name -> children().firstOrNull { it.normalName() == name.lowercase() } }

    /**
     * The name is compared as given, so callers must pass it already lowercase.
     */
    private fun Element.childrenNamed(name: String): List<Element> = children().filter { it.normalName() == name }

    /**
     * wholeText keeps CDATA and the text of descendants. A blank result becomes null, so callers
     * can chain ?: fallbacks.
     */
    private fun Element.childText(vararg names: String): String? =
        childNamed(*names)?.wholeText()?.trim()?.takeIf { it.isNotEmpty() }

    /** Escaped or CDATA HTML arrives as text; inline XHTML (Atom type="xhtml") as child elements. */
    private fun Element.markup(): String? =
        (if (children().isEmpty()) wholeText() else html()).trim().takeIf { it.isNotEmpty() }

    /**
     * Picks the first link with no rel or with rel="alternate", and returns its href as written;
     * an empty href later resolves to null.
     */
    private fun Element.alternateLink(): String? =
        childrenNamed("link")
            .firstOrNull { it.attr("rel").let { rel -> rel.isEmpty() || rel == "alternate" } }
            ?.attr("href")
}
