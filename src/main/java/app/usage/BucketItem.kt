package app.usage

/**
 * Storage used by one installed app, in bytes, as StorageStatsManager reports it. total is what
 * AppUsageViewModel charts for the app (app plus data, and the external cache when asked).
 */
class BucketItem {
    @JvmField var packageName: String? = null
    @JvmField var label: String? = null
    @JvmField var appBytes: Long = 0
    @JvmField var dataBytes: Long = 0
    @JvmField var cacheBytes: Long = 0
    @JvmField var externalCache: Long = 0
    @JvmField var total: Long = 0
}
