/*
 * Wrap each DocumentFile of an array, returning a mutable ArrayList or a plain List.
 */
package app.garvarex

import androidx.documentfile.provider.DocumentFile

fun Array<DocumentFile>.toCachingList() = this.mapTo(ArrayList<CachingDocumentFile>(), ::CachingDocumentFile)

fun Array<DocumentFile>.asCachingList(): List<CachingDocumentFile> = this.map(::CachingDocumentFile)
