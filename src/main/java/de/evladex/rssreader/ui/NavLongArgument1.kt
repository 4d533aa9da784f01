/*
 * Navigation argument callback that declares the argument's value type as Long.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NavLongArgument1 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.LongType
    }
}
