/*
 * Stores feeds and their articles in a Room database and keeps them current over the network. Each
 * fetch and parse finishes before a database transaction opens. The feed row, new articles,
 * in-place updates of changed items and the per-feed search-index rebuild are then written inside
 * that one transaction. Refreshes go through refreshWithRetries, which retries passing network and
 * server failures and records the final error on the feed. refreshAllFeeds runs those refreshes
 * two at a time and folds their outcomes into RefreshRunStats. Timestamps for the diagnostics are
 * kept in a private SharedPreferences file.
 */
package de.evladex.rssreader.data.repository

import android.content.Context
import androidx.room.withTransaction
import de.evladex.rssreader.data.db.AppDatabase
import de.evladex.rssreader.data.db.ArticleDao
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.db.FTS_SYNC_TRIGGER_PATTERN
import de.evladex.rssreader.data.db.FeedDao
import de.evladex.rssreader.data.db.FeedEntity
import de.evladex.rssreader.data.db.FeedSummary
import de.evladex.rssreader.data.errors.RssReaderException
import de.evladex.rssreader.data.network.ArticleFullTextExtractor
import de.evladex.rssreader.data.network.ExtractedArticleContent
import de.evladex.rssreader.data.network.FeedFetchResult
import de.evladex.rssreader.data.network.FeedFetcher
import de.evladex.rssreader.data.network.FeedParser
import de.evladex.rssreader.data.network.ParsedFeed
import de.evladex.rssreader.data.network.hasWifiConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Id of the virtual Favorites feed; observeArticles, markFeedRead and markFeedUnread branch on it
 * instead of treating it as a stored feed id.
 */
const val FAVORITES_FEED_ID = -1L

/**
 * One search word is a run of letters or digits; anything else splits words, so "rust-lang 2.0"
 * yields rust, lang, 2 and 0.
 */
private val articleSearchTokenRegex = Regex("[\\p{L}\\p{N}]+")
private const val REFRESH_PARALLELISM = 2
/**
 * Total tries per feed, the first one included; with the linear backoff below, a feed waits 500 ms
 * and then 1000 ms between its three tries.
 */
private const val REFRESH_MAX_ATTEMPTS = 3
private const val REFRESH_RETRY_DELAY_MS = 500L
/** Heavy feeds keep this many image URLs per article, as many as the reader shows for them. */
private const val HEAVY_FEED_MAX_IMAGE_URLS = 8

/**
 * The SharedPreferences file holding the run state read back by diagnosticsSnapshot; it is
 * separate from the Room database.
 */
private const val RUN_STATE_PREFERENCES = "feed_repository_state"
private const val KEY_LAST_REFRESH_AT = "last_refresh_at"
private const val KEY_LAST_REFRESH_FIRST_FAILED = "last_refresh_first_failed_feed"
private const val KEY_LAST_IMPORT_AT = "last_import_at"

/**
 * The app's feeds and articles. The app keeps one instance; the database lives in the app's data
 * folder, or in memory when [inMemoryDatabase] is set (tests).
 */
class FeedRepository(
    context: Context,
    inMemoryDatabase: Boolean = false,
) {
    /**
     * The application context is kept so the long-lived repository holds no shorter-lived context
     * such as an Activity.
     */
    private val appContext: Context = context.applicationContext
    private val database: AppDatabase = AppDatabase.open(appContext, inMemoryDatabase)
    internal val feedDao: FeedDao = database.feedDao()
    internal val articleDao: ArticleDao = database.articleDao()
    private val feedFetcher = FeedFetcher()
    private val fullTextExtractor = ArticleFullTextExtractor()
    private val runState = appContext.getSharedPreferences(RUN_STATE_PREFERENCES, Context.MODE_PRIVATE)

    /** All feeds in display order, with their article and unread counts. */
    fun observeFeedSummaries(): Flow<List<FeedSummary>> = feedDao.observeSummaries()

    /** The virtual Favorites feed (id [FAVORITES_FEED_ID]), or null while there are no favorites. */
    fun observeFavoriteSummary(): Flow<FeedSummary?> = FavoriteSummaryFlow(articleDao.observeFavoriteCounts())

    /** The articles of a feed, or the favorites for [FAVORITES_FEED_ID]. */
    fun observeArticles(feedId: Long, newestFirst: Boolean): Flow<List<ArticleEntity>> {
        // The same DAO queries serve both cases; the flag switches them to favorite articles
        // across all feeds.
        val favorites = feedId == FAVORITES_FEED_ID
        return if (newestFirst) {
            articleDao.observeNewestFirst(feedId, favorites)
        } else {
            articleDao.observeOldestFirst(feedId, favorites)
        }
    }

    fun observeArticle(articleId: Long): Flow<ArticleEntity?> = articleDao.observeById(articleId)

    suspend fun getFeed(feedId: Long): FeedEntity? = feedDao.getById(feedId)

    /** Fetches and parses the feed, then stores it last in the list with its articles. */
    suspend fun addFeed(url: String, title: String?, wifiOnly: Boolean): Long {
        // The trimmed URL is the one stored, so later equality checks in updateFeed compare
        // trimmed strings.
        val normalizedUrl = url.trim()
        val success = fetchNewSource(normalizedUrl)
        val parsed = parse(success, normalizedUrl)
        val heavy = success.payload.defensiveMode
        // The network fetch and parse above run outside this transaction, so the database is
        // locked only for the inserts.
        return database.withTransaction {
            // displayOrder is the current maximum plus one, or 0 when no feed exists yet (null
            // becomes -1, then +1); the new feed sorts last.
            val feedId = feedDao.insert(
                FeedEntity(
                    title = parsed.title,
                    customTitle = title?.takeIf { it.isNotBlank() },
                    url = normalizedUrl,
                    siteUrl = parsed.siteUrl,
                    iconUrl = parsed.iconUrl,
                    displayOrder = (feedDao.maxDisplayOrder() ?: -1) + 1,
                    lastFetchedAt = System.currentTimeMillis(),
                    wifiOnly = wifiOnly,
                    etag = success.etag,
                    lastModified = success.lastModified,
                    heavy = heavy
                )
            )
            // New feeds store their articles as unread, and this count of new rows is discarded in
            // favour of the feed id.
            insertArticlesInCurrentTransaction(feedId, parsed, false, heavy)
            feedId
        }
    }

    /** A changed URL is fetched first and then replaces the feed's articles; favorites stay. */
    suspend fun updateFeed(feedId: Long, url: String, customTitle: String?, wifiOnly: Boolean) {
        val existing = feedDao.getById(feedId) ?: return
        val normalizedUrl = url.trim()
        // With an unchanged URL only the custom title and the Wi-Fi flag change; nothing is
        // fetched, and a blank title is stored as null.
        if (normalizedUrl == existing.url) {
            feedDao.update(existing.copy(customTitle = customTitle?.takeIf { it.isNotBlank() }, wifiOnly = wifiOnly))
            return
        }
        // The new source is fetched and parsed before the transaction, so a failing fetch throws
        // and leaves the stored feed as it was.
        val success = fetchNewSource(normalizedUrl)
        val parsed = parse(success, normalizedUrl)
        database.withTransaction {
            // Read again: the feed may have been deleted while the fetch ran.
            val current = feedDao.getById(feedId) ?: return@withTransaction
            updateFeedAndReinsertArticles(
                repository = this,
                existingFeed = current,
                parsed = parsed,
                customTitle = customTitle,
                normalizedUrl = normalizedUrl,
                wifiOnly = wifiOnly,
                success = success,
                becameHeavy = success.payload.defensiveMode && !current.heavy,
                feedId = feedId
            )
            // Runs after the reinsert in the same transaction, so the index and the article rows
            // are committed together.
            articleDao.deleteStaleSearchIndexEntries()
        }
    }

    suspend fun deleteFeed(feedId: Long) = deleteFeedAndStaleEntries(feedId)

    suspend fun deleteAllFeeds(): Int = deleteAllFeedsAndStaleEntries()

    /** The article deletes keep favorites and return the number of deleted articles. */
    suspend fun deleteFeedReadEntries(feedId: Long): Int = deleteArticlesWithSearchCleanup(
        invalidateConditionalState = { feedDao.clearValidators(feedId) },
        deleteAction = { articleDao.deleteReadByFeedId(feedId) },
        repository = this
    )

    suspend fun deleteFeedEntries(feedId: Long): Int = deleteArticlesWithSearchCleanup(
        invalidateConditionalState = { feedDao.clearValidators(feedId) },
        deleteAction = { articleDao.deleteByFeedId(feedId) },
        repository = this
    )

    suspend fun deleteAllReadEntries(): Int = deleteArticlesWithSearchCleanup(
        invalidateConditionalState = { feedDao.clearAllValidators() },
        deleteAction = { articleDao.deleteAllRead() },
        repository = this
    )

    suspend fun deleteAllEntries(): Int = deleteArticlesWithSearchCleanup(
        invalidateConditionalState = { feedDao.clearAllValidators() },
        deleteAction = { articleDao.deleteAllNonFavorites() },
        repository = this
    )

    suspend fun markRead(articleId: Long) = articleDao.markRead(articleId)

    suspend fun markUnread(articleId: Long) = articleDao.markUnread(articleId)

    suspend fun setShowUnreadOnly(feedId: Long, showUnreadOnly: Boolean) =
        feedDao.updateShowUnreadOnly(feedId, showUnreadOnly)

    suspend fun setFavorite(articleId: Long, favorite: Boolean) = articleDao.setFavorite(articleId, favorite)

    /** Mark-all members return the number of articles whose state changed. */
    suspend fun markAllRead(): Int = articleDao.setReadForAll(true)

    suspend fun markAllUnread(): Int = articleDao.setReadForAll(false)

    /**
     * For Favorites the read state changes across every feed's favorite articles; other ids change
     * only that feed's articles.
     */
    suspend fun markFeedRead(feedId: Long): Int =
        if (feedId == FAVORITES_FEED_ID) articleDao.setReadForFavorites(true) else articleDao.markAllRead(feedId)

    suspend fun markFeedUnread(feedId: Long): Int =
        if (feedId == FAVORITES_FEED_ID) articleDao.setReadForFavorites(false) else articleDao.markAllUnread(feedId)

    suspend fun resetFeedUpdatedAt(feedId: Long) =
        de.evladex.rssreader.data.repository.resetFeedUpdatedAt(this, feedId)

    /** Articles matching every word of [query] by prefix, newest first; none without a word. */
    suspend fun searchArticles(query: String): List<ArticleEntity> {
        // "Rust lang" gives terms rust and lang, matchQuery "rust"* AND "lang"*, and after both
        // replacements the DAO receives "rust*" "lang*".
        val matchQuery = buildArticleSearchSpec(query).matchQuery ?: return emptyList()
        // The SQLite here has FTS4 but no FTS5. FTS4's standard query syntax reads "foo"* as the whole
        // word and AND as a word; "foo*" "bar*" matches both prefixes.
        return articleDao.search(matchQuery.replace("\"*", "*\"").replace(" AND ", " "))
    }

    suspend fun fetchArticleFullText(url: String): ExtractedArticleContent =
        withContext(Dispatchers.IO) { fullTextExtractor.fetch(url) }

    /** Refreshes one feed (with retries) and returns the number of new articles. */
    suspend fun refreshFeed(feedId: Long): Int {
        // A feed deleted before the call counts as zero new articles rather than an error.
        val feed = feedDao.getById(feedId) ?: return 0
        return refreshWithRetries(feed)
    }

    /**
     * Refreshes every feed, [REFRESH_PARALLELISM] at a time. Without Wi-Fi, feeds marked Wi-Fi only
     * (all feeds when [refreshOnlyOnWifi]) are skipped. A failing feed does not stop the others.
     */
    suspend fun refreshAllFeeds(refreshOnlyOnWifi: Boolean): RefreshRunStats {
        val feeds = feedDao.getAll()
        // Lazy and read only after the left side of the && below is true, so connectivity is
        // checked at most once and not at all when no feed needs Wi-Fi.
        val onWifi by lazy { hasWifiConnection(appContext, requireInternetCapability = false) }
        // partition puts matching feeds first: a Wi-Fi-only feed (or every feed with
        // refreshOnlyOnWifi) while off Wi-Fi lands in skipped, the rest in due.
        val (skipped, due) = feeds.partition { (refreshOnlyOnWifi || it.wifiOnly) && !onWifi }
        // Every feed gets its own coroutine, but the semaphore lets only two of them run
        // refreshWithRetries at once.
        val permits = Semaphore(REFRESH_PARALLELISM)
        val outcomes = coroutineScope {
            due.map { feed ->
                async {
                    permits.withPermit {
                        try {
                            RefreshFeedOutcome(feed.displayTitle(), refreshWithRetries(feed))
                        } catch (cancelled: CancellationException) {
                            throw cancelled
                        } catch (error: Exception) {
                            // Any other failure becomes an outcome with zero articles, which keeps
                            // awaitAll from failing the remaining feeds.
                            RefreshFeedOutcome(feed.displayTitle(), 0, error)
                        }
                    }
                }
            }.awaitAll()
        }
        // Outcomes keep the order of feedDao.getAll, so firstFailedFeed is the first failed feed
        // in that order, not the first to fail in time.
        val stats = buildRefreshRunStats(outcomes, skipped.size)
        // apply writes asynchronously; a null firstFailedFeed clears the previous run's value.
        runState.edit()
            .putLong(KEY_LAST_REFRESH_AT, System.currentTimeMillis())
            .putString(KEY_LAST_REFRESH_FIRST_FAILED, stats.firstFailedFeed)
            .apply()
        return stats
    }

    /** Notes the end of an OPML import for the diagnostics. */
    fun recordOpmlImport() {
        runState.edit().putLong(KEY_LAST_IMPORT_AT, System.currentTimeMillis()).apply()
    }

    suspend fun diagnosticsSnapshot(): DiagnosticsSnapshot = DiagnosticsSnapshot(
        feedCount = feedDao.countFeeds(),
        articleCount = articleDao.countArticles(),
        ftsMode = if (articleDao.countTriggers(FTS_SYNC_TRIGGER_PATTERN) == 0) FTS_MODE_MANUAL else null,
        ftsRows = articleDao.countSearchIndexRows(),
        lastRefreshAt = runState.getLong(KEY_LAST_REFRESH_AT, 0L).takeIf { it > 0L },
        lastRefreshFirstFailedFeed = runState.getString(KEY_LAST_REFRESH_FIRST_FAILED, null),
        lastImportAt = runState.getLong(KEY_LAST_IMPORT_AT, 0L).takeIf { it > 0L }
    )

    internal suspend fun reassignSequentialDisplayOrders(feeds: List<FeedEntity>) {
        database.withTransaction {
            // The list order becomes the display order 0, 1, 2 and so on, written in one
            // transaction so readers never see half-renumbered feeds.
            feeds.forEachIndexed { index, feed -> feedDao.updateDisplayOrder(feed.id, index) }
        }
    }

    /**
     * Inserts the parsed items; items already stored are updated when their content changed, keeping
     * their read and favorite state. With [markExistingAsRead] the new items are stored as read (a
     * feed re-pointed to a new source). Returns the number of new articles; the caller holds the
     * transaction.
     */
    internal suspend fun insertArticlesInCurrentTransaction(
        feedId: Long,
        parsed: ParsedFeed,
        markExistingAsRead: Boolean,
        heavy: Boolean
    ): Int {
        // isRead applies only to rows that are newly inserted; rows that already exist keep their
        // read state because they are updated, not replaced.
        val articles = parsed.items.map { item ->
            ArticleEntity(
                feedId = feedId,
                uniqueKey = item.uniqueKey,
                title = item.title,
                link = item.link,
                publishedAt = item.publishedAt,
                plainText = item.plainText,
                contentHtml = item.contentHtml,
                imageUrls = (if (heavy) item.imageUrls.take(HEAVY_FEED_MAX_IMAGE_URLS) else item.imageUrls)
                    .joinToString("\n"),
                isRead = markExistingAsRead
            )
        }
        // insertAll returns one id per article in input order, -1 where the row already existed.
        val insertedIds = articleDao.insertAll(articles)
        var updated = 0
        // When several items share a unique key, the collapse leaves one of them, so each stored
        // article is updated at most once.
        collapseConflictingArticlesByUniqueKey(collectConflictingArticles(articles, insertedIds)).forEach { incoming ->
            val existing = articleDao.getByUniqueKey(feedId, incoming.uniqueKey) ?: return@forEach
            // Unchanged items are not written, so a refresh that only repeats stored content
            // leaves updated at zero and skips the index rebuild.
            if (!hasSameStoredArticleContent(existing, incoming)) {
                articleDao.update(buildUpdatedArticleEntity(existing, incoming))
                updated++
            }
        }
        // Only rows that were actually inserted count; updated rows do not add to the returned
        // number.
        val inserted = insertedIds.count { it != -1L }
        if (shouldSyncSearchIndexByFeed(inserted, updated)) {
            // The feed's index rows are deleted and rebuilt together, so inserted and updated
            // articles are both searchable after the commit.
            articleDao.deleteSearchIndexForFeed(feedId)
            articleDao.insertSearchIndexForFeed(feedId)
        }
        return inserted
    }

    private suspend fun fetchNewSource(url: String): FeedFetchResult.Success =
        // Sent without validators, the fetch never answers NotModified.
        feedFetcher.fetch(url, etag = null, lastModified = null) as FeedFetchResult.Success

    private suspend fun parse(success: FeedFetchResult.Success, url: String): ParsedFeed =
        withContext(Dispatchers.Default) { FeedParser.parse(success.payload, success.payload.finalUrl ?: url) }

    private suspend fun refreshWithRetries(feed: FeedEntity): Int {
        var attempt = 1
        while (true) {
            try {
                return refreshOnce(feed)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Exception) {
                // Example: a timeout on attempt 1 waits 500 ms, on attempt 2 waits 1000 ms, and on
                // attempt 3 the error is stored and rethrown.
                if (attempt < REFRESH_MAX_ATTEMPTS && error.isRetryableRefreshFailure()) {
                    delay(REFRESH_RETRY_DELAY_MS * attempt)
                    attempt++
                } else {
                    // The stored error falls back to the exception's class name when it has no
                    // message.
                    feedDao.updateRefreshError(feed.id, error.message ?: error.javaClass.simpleName)
                    throw error
                }
            }
        }
    }

    private suspend fun refreshOnce(feed: FeedEntity): Int =
        when (val result = feedFetcher.fetch(feed.url, feed.etag, feed.lastModified)) {
            FeedFetchResult.NotModified -> {
                // A 304-style answer only records the fetch time; the stored validators and
                // articles stay as they are.
                feedDao.updateNotModified(feed.id, System.currentTimeMillis())
                0
            }

            is FeedFetchResult.Success -> {
                val parsed = parse(result, feed.url)
                database.withTransaction {
                    // The last argument is true only when this response turns on defensive mode
                    // for a feed not yet marked heavy.
                    refreshFeedInternal(this, feed, result, result.payload.defensiveMode && !feed.heavy, parsed)
                }
            }
        }

    private fun FeedEntity.displayTitle(): String =
        customTitle?.takeIf { it.isNotBlank() } ?: title.takeIf { it.isNotBlank() } ?: url
}

internal fun buildArticleSearchSpec(query: String): ArticleSearchSpec {
    val trimmed = query.trim()

    // Terms are lowercased and duplicates dropped, so "Rust rust RUST" searches for rust once.
    val terms = articleSearchTokenRegex.findAll(trimmed)
        .map { it.value.lowercase() }
        .filter { it.isNotBlank() }
        .distinct()
        .toList()
    // A query of only punctuation or spaces has no terms; the null match query makes
    // searchArticles return an empty list.
    if (terms.isEmpty()) {
        return ArticleSearchSpec(
            query = trimmed,
            matchQuery = null
        )
    }

    val matchQuery = terms.joinToString(separator = " AND ") { term ->
        "\"$term\"*"
    }

    return ArticleSearchSpec(
        query = trimmed,
        matchQuery = matchQuery
    )
}

/**
 * Read and favorite state are left out, so a change to either never counts as changed content.
 */
internal fun hasSameStoredArticleContent(
    existingArticle: ArticleEntity,
    incomingArticle: ArticleEntity
): Boolean =
    existingArticle.title == incomingArticle.title &&
        existingArticle.link == incomingArticle.link &&
        existingArticle.publishedAt == incomingArticle.publishedAt &&
        existingArticle.plainText == incomingArticle.plainText &&
        existingArticle.contentHtml == incomingArticle.contentHtml &&
        existingArticle.imageUrls == incomingArticle.imageUrls

internal fun collectConflictingArticles(
    articles: List<ArticleEntity>,
    insertedIds: List<Long>
): List<ArticleEntity> {
    // Articles and ids are paired by index; if the lists differ in length, only the shorter length
    // is examined.
    if (articles.isEmpty() || insertedIds.isEmpty()) return emptyList()

    val size = minOf(articles.size, insertedIds.size)
    val conflicting = ArrayList<ArticleEntity>(size)
    for (index in 0 until size) {
        // An id of -1 marks an article whose insert was skipped because it already exists.
        if (insertedIds[index] == -1L) {
            conflicting += articles[index]
        }
    }
    return conflicting
}

internal fun collapseConflictingArticlesByUniqueKey(
    conflictingArticles: List<ArticleEntity>
): List<ArticleEntity> {
    // Lists of zero or one article are returned as they are, since nothing can collide.
    if (conflictingArticles.size < 2) return conflictingArticles
    // associateBy keeps the last article for each key, at the position where that key first
    // appeared: keys a, b, a give [last a, b].
    return conflictingArticles.associateBy { it.uniqueKey }.values.toList()
}

/**
 * copy keeps the existing row's id, feed, key, read and favorite state and replaces only the six
 * content fields that hasSameStoredArticleContent compares.
 */
internal fun buildUpdatedArticleEntity(
    existingArticle: ArticleEntity,
    incomingArticle: ArticleEntity
): ArticleEntity =
    existingArticle.copy(
        title = incomingArticle.title,
        link = incomingArticle.link,
        publishedAt = incomingArticle.publishedAt,
        plainText = incomingArticle.plainText,
        contentHtml = incomingArticle.contentHtml,
        imageUrls = incomingArticle.imageUrls
    )

/** The feed row after a successful fetch (used by refreshFeedInternalAction). */
internal fun buildRefreshedFeedEntity(
    feed: FeedEntity,
    parsed: ParsedFeed,
    now: Long,
    etag: String?,
    lastModified: String?,
    heavy: Boolean
): FeedEntity =
    feed.copy(
        siteUrl = parsed.siteUrl,
        iconUrl = parsed.iconUrl,
        lastFetchedAt = now,
        lastRefreshError = null,
        etag = etag,
        lastModified = lastModified,
        heavy = heavy
    )

internal fun Throwable.isRetryableRefreshFailure(): Boolean =
    when (this) {
        is RssReaderException.Timeout -> true
        is RssReaderException.NetworkUnavailable -> true
        is RssReaderException.ConnectionFailed -> true
        is RssReaderException.HttpError -> {
            // 429 and any 5xx are treated as passing and retried; other HTTP codes such as 404
            // fail at once.
            code == 429 || code in 500..599
        }

        else -> false
    }

/**
 * True only when at least one article was deleted.
 */
internal fun shouldDeleteStaleSearchIndexEntriesAfterDeletion(deletedArticles: Int): Boolean =
    deletedArticles > 0

/**
 * A rebuild is needed when any row was inserted or updated; with neither, the index already
 * matches the rows.
 */
internal fun shouldSyncSearchIndexByFeed(insertedArticles: Int, updatedArticles: Int): Boolean =
    insertedArticles > 0 || updatedArticles > 0
