package de.evladex.rssreader.ui

import androidx.navigation.NavHostController
import de.evladex.rssreader.ui.navigation.Screen

private class OpenArticleList(
    private val navController: NavHostController,
) : (Long) -> Unit {
    /**
     * Each call pushes a new entry; no single-top option is set.
     */
    override fun invoke(id: Long) {
        navController.navigate(Screen.ArticleList.create(id))
    }
}
