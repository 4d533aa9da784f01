/*
 * Pop-up options that keep the popUpTo target itself on the stack.
 */
package de.evladex.rssreader.ui

import androidx.navigation.PopUpToBuilder

internal val PopUpToNotInclusive: PopUpToBuilder.() -> Unit = {
    inclusive = false
}
