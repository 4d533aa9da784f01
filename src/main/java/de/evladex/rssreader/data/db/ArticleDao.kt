/*
 * Declares Room queries over articles and the trigger-less full-text table. Lists, single articles
 * and favorite counts are Flows that re-emit on table changes; bulk writes return the number of
 * rows touched. Callers keep the index in step with deleteSearchIndexForFeed,
 * insertSearchIndexForFeed and deleteStaleSearchIndexEntries.
 */
package de.evladex.rssreader.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ArticleDao {
    /** Returns -1 for each article whose (feedId, uniqueKey) already exists. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(articles: List<ArticleEntity>): List<Long>

    @Update
    suspend fun update(article: ArticleEntity)

    /**
     * The unique (feedId, uniqueKey) index allows at most one row here.
     */
    @Query("SELECT * FROM articles WHERE feedId = :feedId AND uniqueKey = :uniqueKey")
    suspend fun getByUniqueKey(feedId: Long, uniqueKey: String): ArticleEntity?

    @Query("SELECT * FROM articles WHERE id = :id")
    fun observeById(id: Long): Flow<ArticleEntity?>

    /** The articles of one feed, or the favorites when [favorites] is true. */
    @Query(
        "SELECT * FROM articles WHERE feedId = :feedId OR (:favorites AND isFavorite = 1) " +
            "ORDER BY publishedAt DESC, id DESC"
    )
    /**
     * With favorites true, the feed's own rows and the favorites of every feed both match. SQLite
     * sorts NULL lowest, so undated articles come last; id breaks ties.
     */
    fun observeNewestFirst(feedId: Long, favorites: Boolean): Flow<List<ArticleEntity>>

    @Query(
        "SELECT * FROM articles WHERE feedId = :feedId OR (:favorites AND isFavorite = 1) " +
            "ORDER BY publishedAt ASC, id ASC"
    )
    /**
     * The same filter in ascending order, so undated articles come first.
     */
    fun observeOldestFirst(feedId: Long, favorites: Boolean): Flow<List<ArticleEntity>>

    @Query(
        "SELECT articles.* FROM articles JOIN articles_fts ON articles_fts.rowid = articles.id " +
            "WHERE articles_fts MATCH :matchQuery ORDER BY articles.publishedAt DESC, articles.id DESC"
    )
    /**
     * matchQuery is FTS4 query syntax, not plain text; a malformed expression makes SQLite raise
     * an error.
     */
    suspend fun search(matchQuery: String): List<ArticleEntity>

    /**
     * COALESCE turns the NULL sum of zero favorites into 0. For example, 5 favorites with 2 read
     * give a total of 5 and 3 unread.
     */
    @Query("SELECT COUNT(*) AS totalArticles, COUNT(*) - COALESCE(SUM(isRead), 0) AS unreadArticles FROM articles WHERE isFavorite = 1")
    fun observeFavoriteCounts(): Flow<FavoriteCounts>

    @Query("UPDATE articles SET isRead = 1 WHERE id = :id")
    suspend fun markRead(id: Long)

    @Query("UPDATE articles SET isRead = 0 WHERE id = :id")
    suspend fun markUnread(id: Long)

    @Query("UPDATE articles SET isFavorite = :favorite WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean)

    /**
     * Rows already in the target state are skipped, so the count returned covers only changed
     * rows, for example 0 if all were already read.
     */
    @Query("UPDATE articles SET isRead = :read WHERE isRead != :read")
    suspend fun setReadForAll(read: Boolean): Int

    @Query("UPDATE articles SET isRead = :read WHERE isRead != :read AND isFavorite = 1")
    suspend fun setReadForFavorites(read: Boolean): Int

    @Query("UPDATE articles SET isRead = 1 WHERE isRead = 0 AND feedId = :feedId")
    suspend fun markAllRead(feedId: Long): Int

    @Query("UPDATE articles SET isRead = 0 WHERE isRead = 1 AND feedId = :feedId")
    suspend fun markAllUnread(feedId: Long): Int

    /** Favorites stay, here and in the other deletes. */
    @Query("DELETE FROM articles WHERE feedId = :feedId AND isFavorite = 0")
    suspend fun deleteByFeedId(feedId: Long): Int

    @Query("DELETE FROM articles WHERE feedId = :feedId AND isRead = 1 AND isFavorite = 0")
    suspend fun deleteReadByFeedId(feedId: Long): Int

    @Query("DELETE FROM articles WHERE isRead = 1 AND isFavorite = 0")
    suspend fun deleteAllRead(): Int

    @Query("DELETE FROM articles WHERE isFavorite = 0")
    suspend fun deleteAllNonFavorites(): Int

    /**
     * Gives the favorites of a feed whose source changes keys of their own, so that items of the
     * new source never match them.
     */
    @Query("UPDATE articles SET uniqueKey = 'favorite:' || id WHERE feedId = :feedId AND isFavorite = 1")
    suspend fun rekeyFavoritesForSourceChange(feedId: Long)

    /**
     * Clears index rows left by deleted articles, including those removed by a feed cascade.
     */
    @Query("DELETE FROM articles_fts WHERE rowid NOT IN (SELECT id FROM articles)")
    suspend fun deleteStaleSearchIndexEntries()

    /**
     * Run this before insertSearchIndexForFeed, or the re-inserted rowids clash with existing
     * ones. Index rows of articles that are already deleted do not match here.
     */
    @Query("DELETE FROM articles_fts WHERE rowid IN (SELECT id FROM articles WHERE feedId = :feedId)")
    suspend fun deleteSearchIndexForFeed(feedId: Long)

    @Query("INSERT INTO articles_fts(rowid, title, plainText) SELECT id, title, plainText FROM articles WHERE feedId = :feedId")
    suspend fun insertSearchIndexForFeed(feedId: Long)

    @Query("SELECT COUNT(*) FROM articles")
    suspend fun countArticles(): Int

    @Query("SELECT COUNT(*) FROM articles_fts")
    suspend fun countSearchIndexRows(): Int

    /**
     * namePattern is a LIKE pattern: % matches any run of characters and _ matches any single one.
     */
    @Query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'trigger' AND name LIKE :namePattern")
    suspend fun countTriggers(namePattern: String): Int
}
