/*
 * Groups one FileInfo, a list of FileInfo entries, upload limits and Options; every field is
 * nullable and mutable.
 */
package app.options

data class OpenInfo(
    var api: String?,
    var cwd: FileInfo?,
    var files: MutableList<FileInfo>?,
    var uplMaxFile: Long?,//允许的最大上传文件数
    var uplMaxSize: String?,//允许的最大上传文件尺寸
    var options: Options?
)
