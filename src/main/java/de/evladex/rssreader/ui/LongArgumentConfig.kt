/*
 * Callback for a navigation argument builder that sets the argument's type to Long.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object LongArgumentConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.LongType
    }
}
