package app.service

import android.annotation.TargetApi
import android.os.Build
import android.service.quicksettings.TileService

/**
 * Common parent of the app's Quick Settings tiles (HTTP, FTP, SFTP, WebDAV).
 */
@TargetApi(Build.VERSION_CODES.N)
abstract class BaseTileService : TileService()
