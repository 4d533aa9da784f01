/*
 * A Compose screen with a top bar, a single-line query field and a result list. The query is kept
 * across configuration changes, while the results live in plain remember and are recomputed by a
 * LaunchedEffect keyed on the query. Each result row shows the title and the relative publish
 * time, and passes the article id to onReadArticle.
 */
package de.evladex.rssreader.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.evladex.rssreader.R
import de.evladex.rssreader.data.db.ArticleEntity
import de.evladex.rssreader.data.repository.FeedRepository
import de.evladex.rssreader.ui.formatRelativeTime

/**
 * Full-text search over the articles of all feeds; a tapped result opens in the reader.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    repository: FeedRepository,
    onReadArticle: (Long) -> Unit,
    onBackClick: () -> Unit
) {
    // rememberSaveable keeps the typed text through recreation. The results are not saved, so the
    // effect runs again after recreation and fills them anew.
    var query by rememberSaveable { mutableStateOf("") }
    // Null while the query is blank, so neither a count nor "no results" is shown before typing.
    var results by remember { mutableStateOf<List<ArticleEntity>?>(null) }

    // Each change of the query cancels the running effect and starts a new one with the new text.
    // A blank or whitespace-only query sets results to null without calling the repository; any
    // other query is passed on as typed, spaces included.
    LaunchedEffect(query) {
        results = if (query.isBlank()) null else repository.searchArticles(query)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.search_title)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { ArticleReaderBackIcon() }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                label = { Text(stringResource(R.string.search_keyword_label)) },
                placeholder = { Text(stringResource(R.string.search_prompt_all_feeds)) },
                singleLine = true
            )
            // Nothing below the field is drawn until a non-blank query has produced results; the
            // early return leaves the field itself visible.
            val found = results ?: return@Column
            Text(
                text = if (found.isEmpty()) {
                    stringResource(R.string.search_no_results)
                } else {
                    // The size is passed twice, once to pick the plural form and once as the
                    // format argument; in English, 1 picks the singular form and 5 the plural,
                    // each with the number filled in.
                    pluralStringResource(R.plurals.search_results_count, found.size, found.size)
                },
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by article id, so they keep their identity when the result list
                // changes between queries.
                items(found, key = { it.id }) { article ->
                    ListItem(
                        headlineContent = {
                            Text(article.title, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        },
                        supportingContent = { Text(formatRelativeTime(article.publishedAt)) },
                        modifier = Modifier.clickable { onReadArticle(article.id) }
                    )
                    // A divider follows each row, the last one included.
                    HorizontalDivider()
                }
            }
        }
    }
}
