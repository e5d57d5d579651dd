/*
 * Holds one DirInfo together with a list of TraverseInfo entries.
 */
package com.tellevo.file.httpserver.fileserver

data class TraverseSplitInfo(
    var info: DirInfo,
    var list: List<TraverseInfo>
)
