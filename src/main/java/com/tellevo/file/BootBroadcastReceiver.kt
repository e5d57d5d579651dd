/*
 * Restarts the HTTP, FTP, WebDAV and SFTP servers once the device has finished booting. Each
 * server starts only if its boot-start switch in the preferences_user shared preferences is on.
 * The four checks are independent, so any mix of servers can come up, and each one is launched as
 * a foreground service.
 */
package com.tellevo.file

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tellevo.file.ftpservice.FTPService
import com.tellevo.file.ftpservice.FTPTileService
import com.tellevo.file.ftpservice.SFTPService
import com.tellevo.file.ftpservice.SFTPTileService
import com.tellevo.file.service.HttpTileService
import com.tellevo.file.webdav.WebDAVTileService

class BootBroadcastReceiver : BroadcastReceiver() {
    /**
     * Only this action triggers anything; any other broadcast, or an intent with no action, is
     * ignored.
     */
    private val ACTION = "android.intent.action.BOOT_COMPLETED"
    override fun onReceive(context: Context, mintent: Intent) {
        mintent.getAction()?.let {
            if (ACTION.equals(it)) {
                val preferences = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                // Each switch defaults to false, so a server whose switch was never saved stays
                // off after boot.
                val boot_http = preferences.getBoolean("key_http_boot_start",false)
                val boot_ftp = preferences.getBoolean("key_ftp_boot_start",false)
                val boot_sftp = preferences.getBoolean("key_sftp_boot_start",false)
                val boot_webdav = preferences.getBoolean("key_webdav_boot_start",false)
                // The HTTP, FTP, WebDAV and SFTP intents carry the settings their screens saved, as
                // their tiles send them.
                if (boot_http) {
                    val intent = Intent(context, HttpService::class.java)
                    HttpTileService.putSavedSettings(context, intent)
                    // A service started this way must call startForeground soon after starting, or
                    // the system stops it.
                    context.startForegroundService(intent);
                }
                if (boot_ftp) {
                    val intent = Intent(context, FTPService::class.java)
                    FTPTileService.putSavedSettings(context, intent)
                    context.startForegroundService(intent)
                }
                if (boot_webdav) {
                    val intent= Intent(context, WebdavService::class.java);
                    WebDAVTileService.putSavedSettings(context, intent)
                    context.startForegroundService(intent);
                }
                if (boot_sftp){
                    val intent = Intent(context, SFTPService::class.java)
                    SFTPTileService.putSavedSettings(context, intent)
                    context.startForegroundService(intent)
                }

            }
        }
    }
}
