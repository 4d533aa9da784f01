/*
 * Declares the Room queries for feeds: ordered reads, narrow column updates for fetch results,
 * errors, the filter and the order, and a summary Flow with article counts. The narrow updates
 * change only the named columns, while @Update rewrites the whole row.
 */
package de.evladex.rssreader.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface FeedDao {
    /**
     * displayOrder decides first, and id breaks ties between feeds with the same order.
     */
    @Query("SELECT * FROM feeds ORDER BY displayOrder, id")
    suspend fun getAll(): List<FeedEntity>

    @Query("SELECT * FROM feeds WHERE id = :id")
    suspend fun getById(id: Long): FeedEntity?

    @Insert
    suspend fun insert(feed: FeedEntity): Long

    @Update
    suspend fun update(feed: FeedEntity)

    /** Stores a successful fetch; it also clears the refresh error. */
    @Query(
        "UPDATE feeds SET lastFetchedAt = :fetchedAt, etag = :etag, lastModified = :lastModified, " +
            "heavy = :heavy, siteUrl = :siteUrl, iconUrl = :iconUrl, lastRefreshError = NULL WHERE id = :feedId"
    )
    suspend fun updateFetchResult(
        feedId: Long,
        fetchedAt: Long,
        etag: String?,
        lastModified: String?,
        heavy: Boolean,
        siteUrl: String?,
        iconUrl: String?,
    )

    /** A 304 answer: the feed was checked and is unchanged. */
    @Query("UPDATE feeds SET lastFetchedAt = :fetchedAt, lastRefreshError = NULL WHERE id = :feedId")
    suspend fun updateNotModified(feedId: Long, fetchedAt: Long)

    /**
     * lastFetchedAt and the validators stay unchanged, so a failed refresh keeps the last
     * successful state.
     */
    @Query("UPDATE feeds SET lastRefreshError = :error WHERE id = :feedId")
    suspend fun updateRefreshError(feedId: Long, error: String)

    @Query("UPDATE feeds SET showUnreadOnly = :showUnreadOnly WHERE id = :feedId")
    suspend fun updateShowUnreadOnly(feedId: Long, showUnreadOnly: Boolean)

    @Query("UPDATE feeds SET displayOrder = :displayOrder WHERE id = :feedId")
    suspend fun updateDisplayOrder(feedId: Long, displayOrder: Int)

    /** Drops the stored ETag/Last-Modified, so the next refresh fetches the whole feed. */
    @Query("UPDATE feeds SET etag = NULL, lastModified = NULL WHERE id = :feedId")
    suspend fun clearValidators(feedId: Long)

    @Query("UPDATE feeds SET etag = NULL, lastModified = NULL")
    suspend fun clearAllValidators()

    /**
     * Null when there are no feeds, because MAX over no rows is NULL.
     */
    @Query("SELECT MAX(displayOrder) FROM feeds")
    suspend fun maxDisplayOrder(): Int?

    @Query("SELECT COUNT(*) FROM feeds")
    suspend fun countFeeds(): Int

    /**
     * This delete and deleteById cascade to the feeds' articles, favorites too; their index rows
     * remain until deleteStaleSearchIndexEntries runs.
     */
    @Query("DELETE FROM feeds")
    suspend fun deleteAll(): Int

    @Query("DELETE FROM feeds WHERE id = :feedId")
    suspend fun deleteById(feedId: Long): Int

    @Query(
        "SELECT f.id, f.title, f.customTitle, f.url, f.siteUrl, f.iconUrl, f.displayOrder, f.lastFetchedAt, " +
            "f.wifiOnly, f.lastRefreshError, COUNT(a.id) AS totalArticles, " +
            "COUNT(a.id) - COALESCE(SUM(a.isRead), 0) AS unreadArticles " +
            "FROM feeds f LEFT JOIN articles a ON a.feedId = f.id GROUP BY f.id ORDER BY f.displayOrder, f.id"
    )
    /**
     * The LEFT JOIN keeps feeds with no articles: COUNT(a.id) gives 0 and COALESCE turns the NULL
     * sum into 0. For example, 10 articles with 4 read give 10 total and 6 unread.
     */
    fun observeSummaries(): Flow<List<FeedSummary>>
}
