/*
 * Pairs a DirInfo summary with a ListingResult in mutable fields.
 */
package com.tellevo.file.httpserver.fileserver

import com.tellevo.file.httpserver.fileserver.ListingResult

data class TraverseInfo(
    var info: DirInfo,
    var list: ListingResult
)
