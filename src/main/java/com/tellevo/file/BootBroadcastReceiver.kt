package com.tellevo.file

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.talbetor.common.FileUtil
import com.tellevo.file.ftpservice.FTPService
import com.tellevo.file.ftpservice.FTPTileService
import com.tellevo.file.ftpservice.SFTPService
import com.tellevo.file.ftpservice.SFTPTileService
import com.tellevo.file.webdav.WebDAVTileService
import app.norvavan.PortUtil

/**
 * On boot, restarts each HTTP, FTP, WebDAV or SFTP server whose boot-start flag is set in
 * "preferences_user". Every flag defaults to off.
 */
class BootBroadcastReceiver : BroadcastReceiver() {
    private val ACTION = "android.intent.action.BOOT_COMPLETED"
    override fun onReceive(context: Context, mintent: Intent) {
        mintent.getAction()?.let {
            // Any action other than BOOT_COMPLETED is ignored.
            if (ACTION.equals(it)) {
                val preferences = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                val boot_http = preferences.getBoolean("key_http_boot_start",false)
                val boot_ftp = preferences.getBoolean("key_ftp_boot_start",false)
                val boot_sftp = preferences.getBoolean("key_sftp_boot_start",false)
                val boot_webdav = preferences.getBoolean("key_webdav_boot_start",false)
                if (boot_http) {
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
                    val intent = Intent(context, HttpService::class.java)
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
                    context.startForegroundService(intent);
                }
                // The FTP, WebDAV and SFTP intents carry the settings their screens saved, as
                // their tiles send them.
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
