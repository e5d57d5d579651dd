/*
 * APK model identified only by its url, which also serves as its cache key.
 */
package app.glide.fetch

data class HttpApk(val url: String)
