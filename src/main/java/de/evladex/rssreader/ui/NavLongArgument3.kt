/*
 * Argument builder callback that marks a navigation route argument as a Long.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NavLongArgument3 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.LongType
    }
}
