package app.compat

import annotations.SinceVersion

object VersionMarker {
    /**
     * Has no effect when called; it only carries the version annotation.
     */
    @JvmStatic
    @SinceVersion(version = "1.6")
    fun declareVersion() = Unit
}
