/*
 * Quick Settings tile that starts and stops FTPService and shows whether it is running. A click
 * reads FTPService.isServerRunning, then either starts the service with settings read from shared
 * preferences or stops it, asking for an unlock first on a locked screen. The tile state is set
 * from that same running flag on creation, on listening changes, half a second after a click and
 * whenever the event bus posts status code 10000 or 10001. Adding or removing the tile stores a
 * flag in the same preferences file.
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
import app.norvavan.PortUtil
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

@TargetApi(Build.VERSION_CODES.N)
class FTPTileService : BaseTileService() {
    /**
     * Event bus subscription made in onCreate and disposed in onDestroy, so the callback stops
     * when the service ends.
     */
    var disposable: Disposable? = null

    override fun onClick() {
        super.onClick()
        val intent = Intent(this, FTPService::class.java)
        if (!FTPService.isServerRunning()) {
            // A start needs Wi-Fi; without it only a toast is shown and no intent is sent.
            if (StringUtils2.isWifiConnected(applicationContext)) {
                putSavedSettings(this, intent)
                // On a locked device the start goes through unlockAndRun, which runs it only after
                // the user unlocks.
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

        // Start and stop requests return before the service acts on them, so the tile reads the
        // running flag again after 500 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            updateTileState()
        }, 500)
    }

    override fun onCreate() {
        super.onCreate()
        disposable = EventBus.getDefault().ofType(StatusCodes::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both codes only trigger a refresh, any other event is ignored, and errors
                    // are printed.
                    when (it.event) {
                        10000 -> {
                            updateTileState()
                        }

                        10001 -> {
                            updateTileState()
                        }
                    }
                }, {
                    it.printStackTrace()
                })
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
        saveTileAdded(false)
        super.onTileRemoved()
    }

    fun saveTileAdded(added: Boolean) {
        // commit writes synchronously, so it runs on the IO dispatcher instead of the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = getSharedPreferences("preferences_user", MODE_PRIVATE)
            prefs?.edit()?.putBoolean("key_ftp_tile_added", added)?.commit()
        }
    }

    fun updateTileState() {
        val tile = qsTile
        // qsTile is null when no tile is bound, and then nothing is updated.
        if (tile != null) {
            if (FTPService.isServerRunning()) {
                tile.state = Tile.STATE_ACTIVE
            } else {
                tile.state = Tile.STATE_INACTIVE
            }
            tile.updateTile()
        }
    }

    companion object {
        /** Puts the settings the FTP screen saved into the server's start intent (the boot start's too). */
        fun putSavedSettings(context: Context, intent: Intent) {
            val prefs = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
            if (prefs != null) {
                val path = prefs.getString("key_ftp_path", FileUtil.getStorageRoot())
                // The port defaults to 2211; if it is taken, findFreePort supplies another, and if
                // that throws, the stored port is kept.
                var port = prefs.getInt("key_ftp_port", 2211)
                if (!PortUtil.isPortFree(port)) {
                    try {
                        port = PortUtil.findFreePort()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val ftps = prefs.getBoolean("key_ftp_ftps", false)
                val implicit = prefs.getBoolean("key_ftp_implicit", false)
                val anonymous = prefs.getBoolean("key_ftp_anonymous", true)
                val canWrite = prefs.getBoolean("key_ftp_can_write", false)

                intent.putExtra("extra_path", path)
                intent.putExtra("extra_port", port)
                // Credentials go in only for a non-anonymous login; with the defaults, anonymous
                // is true, so no username or password is sent and extra_has_password is false.
                if (!anonymous) {
                    val username = prefs.getString("key_ftp_username", "")
                    val password = prefs.getString("key_ftp_password", "")
                    intent.putExtra("extra_username", username)
                    intent.putExtra("extra_password", password)
                }
                intent.putExtra("extra_ftps", ftps)
                intent.putExtra("extra_implicit", implicit)
                intent.putExtra("extra_has_password", !anonymous)
                intent.putExtra("extra_can_write", canWrite)
            }
        }
    }
}
