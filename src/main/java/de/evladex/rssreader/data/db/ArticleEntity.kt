/*
 * Defines the stored article row, tied to its feed by a foreign key.
 */
package de.evladex.rssreader.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a feed removes all its articles, favorites included; the unique (feedId, uniqueKey)
 * index is what makes insertAll ignore repeats.
 */
@Entity(
    tableName = "articles",
    foreignKeys = [
        ForeignKey(
            entity = FeedEntity::class,
            parentColumns = ["id"],
            childColumns = ["feedId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index(value = ["feedId", "uniqueKey"], unique = true)],
)
/**
 * An id of 0 lets Room assign the next id on insert.
 */
data class ArticleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val feedId: Long,
    /** Identifies the item within its feed (guid/id, else link, else title and date). */
    val uniqueKey: String,
    val title: String,
    val link: String? = null,
    val publishedAt: Long? = null,
    val plainText: String = "",
    val contentHtml: String? = null,
    /** Image URLs, one per line. */
    val imageUrls: String = "",
    val isRead: Boolean = false,
    val isFavorite: Boolean = false,
)
