package com.tellevo.file.service

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.service.quicksettings.Tile
import app.norvavan.PortUtil
import app.service.BaseTileService
import app.service.doWithStartForegroundServiceAllowed
import cn.talbetor.common.FileUtil
import com.tellevo.file.HttpService

/**
 * The HTTP server's Quick Settings tile: a tap starts HttpService with the settings the HTTP screen
 * saved, or stops it when it runs. The screen asks it to listen when the server stops.
 */
@TargetApi(Build.VERSION_CODES.N)
class HttpTileService : BaseTileService() {
    override fun onClick() {
        super.onClick()
        val intent = Intent(this, HttpService::class.java)
        val running = HttpService.isServerRunning()
        if (!running) putSavedSettings(this, intent)
        val action = {
            doWithStartForegroundServiceAllowed { if (running) stopService(intent) else startForegroundService(intent) }
        }
        // On a locked device the start or stop waits until the user unlocks.
        if (isLocked) unlockAndRun { action() } else action()
        Handler(Looper.getMainLooper()).postDelayed({ updateTile() }, 500)
    }

    override fun onStartListening() {
        super.onStartListening()
        updateTile()
    }

    fun updateTile() {
        val tile = qsTile ?: return
        tile.state = if (HttpService.isServerRunning()) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }

    companion object {
        /** Puts the settings the HTTP screen saved into the server's start intent (the boot start's too). */
        fun putSavedSettings(context: Context, intent: Intent) {
            val preferences = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
            val interPath = preferences.getBoolean("key_http_withoutAuth",false);
            var path = preferences.getString("key_http_path", FileUtil.getStorageRoot())
            var port = preferences.getInt("key_http_port", 8000)
            // If the saved port is busy, any free port is used instead. If searching for
            // one throws, the busy saved port is kept.
            if (!PortUtil.isPortFree(port)) {
                try {
                    port = PortUtil.findFreePort()
                } catch (e : Exception) { e.printStackTrace() }
            }
            // The upload port is always tried at 6543 first and has no saved setting.
            var portUpload = 6543
            if (!PortUtil.isPortFree(portUpload)) {
                try {
                    portUpload = PortUtil.findFreePort()
                } catch (e : Exception) { e.printStackTrace() }
            }
            // Every permission defaults to false when it was never saved.
            val can_del = preferences.getBoolean("key_http_canRm",false);
            val can_mkfile = preferences.getBoolean("key_http_canMkfile",false);
            val can_mkdir = preferences.getBoolean("key_http_canMkdir",false);
            val can_rename = preferences.getBoolean("key_http_canRename",false);
            val can_edit = preferences.getBoolean("key_http_canEdit",false);
            val can_copy = preferences.getBoolean("key_http_canCopy",false);
            val can_cut = preferences.getBoolean("key_http_canCut",false);
            val can_zip = preferences.getBoolean("key_http_canZip",false);
            val can_unzip = preferences.getBoolean("key_http_canUnzip",false);
            val can_upload = preferences.getBoolean("key_http_canUpload",false);
            val can_https = preferences.getBoolean("key_http_https",false);
            val can_app = preferences.getBoolean("key_http_app",false);
            val can_clipboard = preferences.getBoolean("key_http_clipboard",false);
            intent.putExtra("name_path", path)
            intent.putExtra("name_port", port)
            intent.putExtra("name_port_upload", portUpload)
            val passwordAuth = preferences.getString("key_http_password_auth", "")
            intent.putExtra("name_WithoutAuthentication", interPath)
            // The password extra is only added when the screen's password mode is ticked,
            // as the screen itself sends it.
            if (preferences.getBoolean("key_http_password_checked", false)) {
                intent.putExtra("name_passwordAuth", passwordAuth)
            }
            intent.putExtra("name_can_delete", can_del)
            intent.putExtra("name_can_upload", can_upload)
            intent.putExtra("name_can_mkfile", can_mkfile)
            intent.putExtra("name_can_mkdir", can_mkdir)
            intent.putExtra("name_can_rename", can_rename)
            intent.putExtra("name_can_edit", can_edit)
            intent.putExtra("name_can_copy", can_copy)
            intent.putExtra("name_can_cut", can_cut)
            intent.putExtra("name_can_zip", can_zip)
            intent.putExtra("name_can_unzip", can_unzip)
            intent.putExtra("name_app", can_app);
            intent.putExtra("name_clipboard", can_clipboard);
            intent.putExtra("name_https", can_https);
            intent.putExtra("upload_AsyncServer", false);
        }
    }
}
