/*
 * String constants for two APK entry file names and the loopback IPv4 address.
 */
package com.tellevo.file

internal object ApkConstants {
    const val MANIFEST_FILE_NAME = "AndroidManifest.xml"
    const val RESOURCES_FILE_NAME = "resources.arsc"
    const val LOOPBACK_HOST = "127.0.0.1"
}
