/*
 * Result row of the favorites count query, matched by column name.
 */
package de.evladex.rssreader.data.db

data class FavoriteCounts(
    val totalArticles: Long,
    val unreadArticles: Long,
)
