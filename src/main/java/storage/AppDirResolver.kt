package storage

/**
 * Finds the app whose private storage folder (Android/data, Android/obb or Android/media) holds a
 * path.
 */
object AppDirResolver {
    private val APP_DIR = Regex("/Android/(?:data|obb|media)/([^/]+)")

    /** The package name in the path, or null when the path is not inside an app's folder. */
    fun getPackageName(path: String?): String? {
        if (path == null) return null
        return APP_DIR.find(path)?.groupValues?.get(1)
    }
}
