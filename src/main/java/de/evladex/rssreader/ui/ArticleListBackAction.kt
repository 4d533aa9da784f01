package de.evladex.rssreader.ui

import androidx.navigation.NavHostController

/**
 * Leaves the article list by popping one back-stack entry, back to the screen that opened it.
 */
internal class ArticleListBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
