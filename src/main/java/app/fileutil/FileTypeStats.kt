/*
 * Holds per-category file counts and size totals, plus a done flag, in one mutable data class
 * whose fields all default to zero or false. Most categories pair a Num count with a matching Size
 * total, so one instance can be filled in place field by field. The generated equals, hashCode and
 * copy cover every constructor field, including those toString leaves out.
 */
package app.fileutil

/**
 * ### 파일 유형별 개수와 크기 통계
 */
data class FileTypeStats(
  var done           : Boolean = false,
  var totalSize      : Long    = 0L,  // 총 파일 크기 (i.e, 용량)
  var externalCacheSize: Long  = 0L,  // 외부 캐시 크기
  var emptyDirNum    : Long    = 0L,  // 빈 폴더(디렉토리) 개수
  var largeNum       : Long    = 0L,
  var largeSize      : Long    = 0L,
  var imageNum       : Long    = 0L,
  var imageSize      : Long    = 0L,
  var videoNum       : Long    = 0L,
  var videoSize      : Long    = 0L,
  var audioNum       : Long    = 0L,
  var audioSize      : Long    = 0L,
  var zipNum         : Long    = 0L,
  var zipSize        : Long    = 0L,
  var apkNum         : Long    = 0L,
  var apkSize        : Long    = 0L,
  var docNum         : Long    = 0L,
  var docSize        : Long    = 0L,
  var logNum         : Long    = 0L,
  var logSize        : Long    = 0L,
  var newNum         : Long    = 0L,
  var newSize        : Long    = 0L,
  // Counts only the native folder walk reports: duplicates, app caches, ads and document kinds.
  var redundancyNum  : Long    = 0L,
  var appCacheNum    : Long    = 0L,
  var adNum          : Long    = 0L,
  var docPdfNum      : Long    = 0L,
  var docWordNum     : Long    = 0L,
  var docExcelNum    : Long    = 0L,
  var docPptNum      : Long    = 0L,
  var docCsvNum      : Long    = 0L,
  var docNumbersNum  : Long    = 0L,
) {
  /**
   * Replaces the generated toString, labels the output TypeInfo, and prints only done through
   * newSize, so the redundancy, app cache, ad and per-document-kind counts never appear. A newly
   * added field shows up here only if it is appended.
   */
  override fun toString(): String = "TypeInfo(done=$done" +
    ", totalSize=$totalSize" +
    ", externalCacheSize=$externalCacheSize" +
    ", EmptyDirNum=$emptyDirNum" +
    ", LargeNum=$largeNum" +
    ", LargeSize=$largeSize" +
    ", ImageNum=$imageNum" +
    ", ImageSize=$imageSize" +
    ", VideoNum=$videoNum" +
    ", VideoSize=$videoSize" +
    ", AudioNum=$audioNum" +
    ", AudioSize=$audioSize" +
    ", ZipNum=$zipNum" +
    ", ZipSize=$zipSize" +
    ", ApkNum=$apkNum" +
    ", ApkSize=$apkSize" +
    ", DocNum=$docNum" +
    ", DocSize=$docSize" +
    ", LogNum=$logNum" +
    ", LogSize=$logSize" +
    ", NewNum=$newNum" +
    ", NewSize=$newSize" +
    ")"
}
