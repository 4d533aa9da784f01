/*
 * Turns an article id into the reader route and pushes that destination onto the back stack.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavHostController
import de.evladex.rssreader.ui.navigation.Screen

internal class OpenReaderAction(
    private val navController: NavHostController
) : (Long) -> Unit {
    override fun invoke(articleId: Long) {
        navController.navigate(Screen.Reader.create(articleId))
    }
}
