package de.evladex.rssreader.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "feeds")
data class FeedEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val customTitle: String? = null,
    val url: String,
    val siteUrl: String? = null,
    val iconUrl: String? = null,
    val displayOrder: Int = 0,
    val lastFetchedAt: Long? = null,
    val wifiOnly: Boolean = false,
    /** Message of the last failed refresh; null after a successful one. */
    val lastRefreshError: String? = null,
    val etag: String? = null,
    val lastModified: String? = null,
    val heavy: Boolean = false,
    /** The article list's unread-only filter, kept per feed. */
    val showUnreadOnly: Boolean = false,
)
