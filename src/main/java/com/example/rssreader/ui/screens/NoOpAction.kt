/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.example.rssreader.ui.screens

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
