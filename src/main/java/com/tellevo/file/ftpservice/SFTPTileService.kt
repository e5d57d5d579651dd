/*
 * Quick Settings tile that starts and stops SFTPService and mirrors its running state. A click
 * checks SFTPService.isServerRunning and either starts the service with saved settings, which
 * needs Wi-Fi, or stops it, going through unlockAndRun on a locked screen. The tile is set active
 * or inactive from that same flag on creation, on listening changes, 500 ms after each click and
 * on event bus status codes 10003 and 10004. Adding or removing the tile stores a flag in the user
 * preferences.
 */
package com.tellevo.file.ftpservice

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.service.quicksettings.Tile
import android.widget.Toast
import app.event.EventBus
import app.event.StatusCodes
import app.service.BaseTileService
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.file.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

@TargetApi(Build.VERSION_CODES.O)
class SFTPTileService : BaseTileService() {
    /**
     * Set in onCreate and disposed in onDestroy, so events stop reaching a destroyed service.
     */
    var disposable: Disposable? = null

    override fun onClick() {
        super.onClick()
        val intent = Intent(this, SFTPService::class.java)
        if (!SFTPService.isServerRunning()) {
            // Without Wi-Fi only a toast appears and the service is not started.
            if (StringUtils2.isWifiConnected(applicationContext)) {
                putSavedSettings(this, intent)
                if (isLocked) {
                    unlockAndRun {
                        startForegroundService(intent)
                    }
                } else {
                    startForegroundService(intent)
                }
            } else {
                Toast.makeText(applicationContext, R.string.ftp_no_wifi, Toast.LENGTH_LONG).show()
            }
        } else {
            if (isLocked) {
                unlockAndRun {
                    stopService(intent)
                }
            } else {
                stopService(intent)
            }
        }
        // The start or stop call returns before the service changes state, so the refresh waits
        // 500 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            updateTileState()
        }, 500)
    }

    override fun onCreate() {
        super.onCreate()
        disposable = EventBus.getDefault().ofType(StatusCodes::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any other status code is ignored.
                    when (it.event) {
                        10003 -> {
                            updateTileState()
                        }

                        10004 -> {
                            updateTileState()
                        }
                    }
                }, { it.printStackTrace() })
        updateTileState()
    }

    override fun onDestroy() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        super.onDestroy()
    }

    override fun onStartListening() {
        super.onStartListening()
        updateTileState()
    }

    override fun onStopListening() {
        super.onStopListening()
        updateTileState()
    }

    override fun onTileAdded() {
        super.onTileAdded()
        saveTileAdded(true)
        updateTileState()
    }

    override fun onTileRemoved() {
        // The flag is saved before super.onTileRemoved runs.
        saveTileAdded(false)
        super.onTileRemoved()
    }

    private fun saveTileAdded(added: Boolean) {
        // commit blocks until the write is done, so it runs on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = getSharedPreferences("preferences_user", MODE_PRIVATE)
            prefs?.edit()?.putBoolean("key_sftp_tile_added", added)?.commit()
        }
    }

    fun updateTileState() {
        val tile = qsTile
        // qsTile is null when no tile is bound, and then the state is left alone.
        if (tile != null) {
            if (SFTPService.isServerRunning()) {
                tile.state = Tile.STATE_ACTIVE
            } else {
                tile.state = Tile.STATE_INACTIVE
            }
            tile.updateTile()
        }
    }

    companion object {
        /** Puts the settings the SFTP screen saved into the server's start intent (the boot start's too). */
        fun putSavedSettings(context: Context, intent: Intent) {
            val prefs = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
            if (prefs != null) {
                val path = prefs.getString("key_sftp_path", FileUtil.getStorageRoot())
                // When unset, the port defaults to 2222 and the path to the storage root.
                val port = prefs.getInt("key_sftp_port", 2222)
                val anonymous = prefs.getBoolean("key_sftp_anonymous", false)
                // Write access is off unless the user saved it on.
                val canWrite = prefs.getBoolean("key_sftp_can_write", false)
                intent.putExtra("extra_path", path)
                intent.putExtra("extra_port", port)
                // Anonymous defaults to false here, so by default a username and password, each
                // empty when unset, are added and extra_has_password is true.
                if (!anonymous) {
                    val username = prefs.getString("key_sftp_username", "")
                    val password = prefs.getString("key_sftp_password", "")
                    intent.putExtra("extra_username", username)
                    intent.putExtra("extra_password", password)
                }
                intent.putExtra("extra_has_password", !anonymous)
                intent.putExtra("extra_can_write", canWrite)
            }
        }
    }
}
