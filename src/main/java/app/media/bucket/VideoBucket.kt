/*
 * Nullable video-group holder; @JvmField exposes each property as a Java field.
 */
package app.media.bucket

data class VideoBucket(
    @JvmField var name: String?,
    @JvmField var id: Long?,
    @JvmField var path: String?,
    @JvmField var count: Int?,
    @JvmField var thumbId: Long?
)
