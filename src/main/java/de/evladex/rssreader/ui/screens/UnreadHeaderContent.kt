/*
 * Builds the lambda for the article list's header item, which shows the unread count as a
 * pluralised text.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R

/**
 * Header of the article list: the number of unread articles; empty when all are read.
 */
internal fun UnreadHeaderContent(unreadCount: Int): @Composable LazyItemScope.() -> Unit = {
    if (unreadCount > 0) {
        // The count is passed twice: once to pick the plural form (1 against 2, for example) and
        // once as the format argument that fills in the number.
        Text(
            text = pluralStringResource(R.plurals.article_list_unread_count, unreadCount, unreadCount),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
        )
    }
}
