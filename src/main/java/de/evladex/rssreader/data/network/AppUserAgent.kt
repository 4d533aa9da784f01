/*
 * Holds one constant identifier string, exposed through a single shared object.
 */
package de.evladex.rssreader.data.network

object AppUserAgent {
    val value: String = "RSS-Reader/1.x (+Android)"
}
