package app.garvarex

import u4f5.u37f_2

/**
 * This returns a mutable ArrayList that callers can add to.
 */
fun Array<u37f_2>.toCachingList() = this.mapTo(ArrayList<CachingDocumentFile>(), ::CachingDocumentFile)

/**
 * This returns a read-only List view, built eagerly.
 */
fun Array<u37f_2>.asCachingList(): List<CachingDocumentFile> = this.map(::CachingDocumentFile)
