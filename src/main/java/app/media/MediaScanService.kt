/*
 * Defines a Service whose onBind returns no binder. Its companion holds a shared enabled flag and
 * a nullable AppModel.AppInfo list. Its three access checks each return true without reading the
 * context.
 */
package app.media

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import app.garvarex.AppModel

class MediaScanService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        const val DEBUG = false
        var enabled: Boolean = true
        var items: List<AppModel.AppInfo>? = null

        fun hasStoragePermission(ctx: Context): Boolean {
            return true
        }

        fun hasMediaAccess(ctx: Context): Boolean {
            return true
        }

        fun hasAudioAccess(ctx: Context): Boolean {
            return true
        }
    }
}
