/*
 * Pairs the source label of a failed read with the exception that caused it.
 */
package de.evladex.rssreader.data.repository

data class DataReadFailure(
    val source: String,
    val cause: Throwable
)
