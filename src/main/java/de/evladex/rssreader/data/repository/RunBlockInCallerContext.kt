package de.evladex.rssreader.data.repository

/**
 * Invokes the suspend block directly in the current coroutine and returns its result.
 */
internal suspend fun runBlockInCallerContext(block: suspend () -> Any?): Any? = block()
