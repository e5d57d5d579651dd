package com.tellevo.file.file

/**
 * Example: start 1, endBase 4, endOffset 2 gives substring(1, 6); an out-of-range end throws.
 */
internal object StringSlicer {
    // Returns dataset from start up to (exclusive) endBase + endOffset.
    fun sliceChecked(
        endBase: Int,
        endOffset: Int,
        dataset: String,
        start: Int,
        sourceText: String
    ) = dataset.substring(start, endBase + endOffset)

    // Cuts endCut characters off the end, keeping from start: slice("a.qte", 4, 0) gives "a".
    @JvmStatic
    fun slice(s: String, endCut: Int, start: Int) = s.substring(start, s.length - endCut)
}
