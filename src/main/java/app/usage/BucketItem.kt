package app.usage

/**
 * Storage used by one installed app, in bytes, as StorageStatsManager reports it. total is what
 * AppUsageViewModel charts for the app (app plus data, and the external cache when asked).
 */
class BucketItem {
    var packageName: String? = null
    var label: String? = null
    var appBytes: Long = 0
    var dataBytes: Long = 0
    var cacheBytes: Long = 0
    var externalCache: Long = 0
    var total: Long = 0
}
