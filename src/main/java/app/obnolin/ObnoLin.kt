/*
 * Starts and stops root-backed helper services. initSu asks LibsuHelper whether su is available;
 * if it is, it binds the fs and Folderv services, and if not it only logs. initHelpers unbinds the
 * fs service and stops the services, then runs a ByteScanner scan.
 */
package app.obnolin

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import app.service2.ByteScanner
import com.tellevo.file.aidl.FoldervService2
import com.tellevo.file.su.libsu.LibsuHelper

@RequiresApi(Build.VERSION_CODES.KITKAT)
object ObnoLin {
    const val TAG = "ObnoLin"

    @JvmStatic
    fun initSu(application: Application, binder: FoldervService2.FoldervServiceStub2) {
        val isSu = LibsuHelper.checkSuAvailable()
        Log.i(TAG, "topjohnwu.libsu available: $isSu")
        if (isSu) {
            LibsuHelper.bindFsService(application)
            LibsuHelper.bindFoldervService(application)
        } else {
            val packageName = application.packageName
            val isSui = false
            Log.i(TAG, "isSui: $isSui")
        }
    }

    @JvmStatic
    fun initHelpers(application: Application) {
        // Teardown and scan sit in separate try blocks, so a Throwable from unbinding or stopping
        // is printed and the scan still runs.
        try {
            LibsuHelper.unbindFsService(application)
            LibsuHelper.stopServices(application)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            ByteScanner.scan(application)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
