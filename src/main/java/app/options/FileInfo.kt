package app.options

/**
 * All nineteen fields are nullable with no defaults, so every constructor call must pass each one,
 * even as null.
 */
data class FileInfo(
    var name: String?,
    var hash: String?,
    var phash: String?,
    var mime: String?,
    var ts: Long?,
    var date: String?,
    var size: Long?,//文件大小
    var dirs: Int?,//目录中的文件个数
    var read: Int?,//可读
    var write: Int?,//可写
    var locked: Int?,//锁定
    var tmb: String?,//缩略图url
    var alias: String?,//文件别名
    var thash: String?,//缩略图id
    var dim: String?,//图片尺寸
    var isowner: Boolean?,//是否有权限
    var csscls: String?,
    var volumeid: String?,
    var netkey: String?//网络key
)
