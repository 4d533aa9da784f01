/*
 * Declares a boolean navigation argument that is false when the caller omits it.
 */
package de.evladex.rssreader.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val BoolArgumentConfig: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}
