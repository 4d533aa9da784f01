/*
 * Writes the given article id, or null, into this state holder.
 */
package com.example.rssreader.ui.screens

import androidx.compose.runtime.MutableState

internal fun MutableState<Long?>.setSelectedArticleId(articleId: Long?) {
    value = articleId
}
