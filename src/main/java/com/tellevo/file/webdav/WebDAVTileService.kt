/*
 * Runs a Quick Settings tile that toggles the WebDAV server service. A click either stops the
 * running server (stopService plus a stop broadcast) or starts it as a foreground service with
 * settings read from preferences, asking the user to unlock first when the device is locked. The
 * tile's state mirrors WebDAVServerFragment.isServerRunning(). It is refreshed on lifecycle
 * callbacks, 500 ms after a click, and on event-bus status codes 10007 and 10008. The subscription
 * made in onCreate is disposed in onDestroy, and whether the tile is added is stored in shared
 * preferences.
 */
package com.tellevo.file.webdav

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.service.quicksettings.Tile
import android.util.Log
import app.event.EventBus
import app.event.StatusCodes
import app.logging.DebugLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.service.BaseTileService
import app.service.doWithStartForegroundServiceAllowed
import cn.talbetor.common.FileUtil
import com.tellevo.file.WebdavService
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@TargetApi(Build.VERSION_CODES.N)
class WebDAVTileService : BaseTileService() {
    val tag = "WebDAVTileService"


    private var disposable: Disposable? = null

    private fun saveAdded(added: Boolean) {
        // Writes on the IO dispatcher, so commit() blocks a background thread rather than the main
        // one; each call creates a fresh scope that is not tied to the service.
        CoroutineScope(Dispatchers.IO).launch {
            getSharedPreferences("preferences_user", Context.MODE_PRIVATE)?.edit()
                ?.putBoolean("key_webdav_tile_added", added)?.commit()
        }
    }

    override fun onClick() {
        super.onClick()
        val intent = Intent(this, WebdavService::class.java)

        // The decision uses the fragment's static running check, not the tile's current state.
        if (WebDAVServerFragment.isServerRunning()) {
            if (isLocked) {
                // When the device is locked, unlockAndRun defers the work until the user unlocks
                // it.
                unlockAndRun {
                    doWithStartForegroundServiceAllowed {
                        stopService(intent)
                    }
                    sendBroadcast(Intent("com.tellevo.file.webdav.WebDAVReceiver.ACTION_STOP_SERVER"))
                }
            } else {
                doWithStartForegroundServiceAllowed {
                    stopService(intent)
                }
                // The stop path both stops the service and broadcasts the stop action.
                sendBroadcast(Intent("com.tellevo.file.webdav.WebDAVReceiver.ACTION_STOP_SERVER"))
            }
        } else {
            // The extras are filled in before either start branch, so both branches launch the
            // same configured intent.
            putSavedSettings(this, intent)
            if (isLocked) {
                unlockAndRun {
                    doWithStartForegroundServiceAllowed {
                        startForegroundService(intent)
                    }
                }
            } else {
                doWithStartForegroundServiceAllowed {
                    startForegroundService(intent)
                }
            }
        }
        // Refresh the tile state after a short delay
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The tile reads isServerRunning at this moment, so a server that hasn't changed
                // state within 500 ms stays stale until an event or listening callback arrives.
                updateTile()
            },
            500
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Events are observed on the main thread; codes 10007 and 10008 both refresh the tile,
        // others are ignored, and errors are only printed.
        disposable = EventBus.instance().ofType(StatusCodes::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ state: StatusCodes ->
                when (state.event) {
                    10007 -> {
                        updateTile()
                    }
                    10008 -> {
                        updateTile()
                    }
                    else -> {
                    }
                }
            }, {
                it.printStackTrace()
            })
        updateTile()
    }

    override fun onDestroy() {
        // Releases the bus subscription so the destroyed service no longer receives events.
        disposable?.let {
            if (!it.isDisposed) {
                disposable?.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onStartListening() {
        super.onStartListening()
        updateTile()
    }

    override fun onStopListening() {
        super.onStopListening()
        updateTile()
    }

    override fun onTileAdded() {
        super.onTileAdded()
        saveAdded(true)
        updateTile()
    }

    override fun onTileRemoved() {
        // The preference is saved before super.onTileRemoved runs.
        saveAdded(false)
        super.onTileRemoved()
    }

     fun updateTile() {
        // qsTile is null when no tile is bound, and then nothing happens.
        val tile = qsTile
        tile?.let {
            DebugLog.log("state: ", it.state, tag)
            if (WebDAVServerFragment.isServerRunning()) {
                tile.state = Tile.STATE_ACTIVE
            } else {
                tile.state = Tile.STATE_INACTIVE
            }
            Log.d(tag, "state2: ${tile.state}")
            tile.updateTile()
        }
    }

    companion object {
        /** Puts the settings the WebDAV screen saved into the server's start intent (the boot start's too). */
        fun putSavedSettings(context: Context, intent: Intent) {
            var path: String? = FileUtil.getStorageRoot()
            var port = 8800
            var anonymous = false
            var canWrite = false
            var https = false
            var username: String? = ""
            var password: String? = ""
            context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)?.let { sp ->
                path = sp.getString("key_webdav_path", FileUtil.getStorageRoot())
                port = sp.getInt("key_webdav_port", port)
                anonymous = sp.getBoolean("key_webdav_anonymous", anonymous)
                canWrite = sp.getBoolean("key_webdav_canWrite", canWrite)
                https = sp.getBoolean("key_webdav_https", https)
                if (!anonymous) {
                    username = sp.getString("key_webdav_username", "")
                    password = sp.getString("key_webdav_password", "")
                    intent.putExtra("extra_username", username)
                    intent.putExtra("extra_password", password)
                }
            }
            intent.putExtra("extra_path", path)
            intent.putExtra("extra_port", port)
            intent.putExtra("extra_has_password", !anonymous)
            intent.putExtra("extra_can_write", canWrite)
            intent.putExtra("extra_https", https)
        }
    }
}
