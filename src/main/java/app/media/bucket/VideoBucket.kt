package app.media.bucket

/**
 * Every field is nullable, so readers must handle missing values.
 */
data class VideoBucket(
    var name: String?,
    var id: Long?,
    var path: String?,
    var count: Int?,
    var thumbId: Long?
)
