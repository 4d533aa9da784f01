package de.evladex.rssreader.ui

import androidx.navigation.PopUpToBuilder

/** Pops up to the Home route but keeps the Home entry itself. */
internal val PopUpToHomeNotInclusive: PopUpToBuilder.() -> Unit = {
    inclusive = false
}
