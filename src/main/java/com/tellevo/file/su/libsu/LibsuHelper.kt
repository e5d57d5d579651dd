/*
 * Manages root access with libsu. On first use it configures and requests the default root shell,
 * whose result sets rootAvailable. It then binds root-process services and keeps their proxies in
 * shared mutable fields. A FoldervService connection stores foldervService, picks a new port and
 * id, and asks the remote side to start its JSON server. A FileSystemManager connection stores
 * remoteFS. The path helpers and list read remoteFS and return false, null or fall back until that
 * connection has arrived, so bindFsService must come first.
 */
package com.tellevo.file.su.libsu

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import androidx.annotation.RequiresApi
import cn.talbetor.common.Md5Digest
import cn.talbetor.common.UidGenerator
import com.tellevo.file.FoldervServiceStub
import com.tellevo.file.ResultUtil
import com.tellevo.file.aidl.FoldervService2
import com.tellevo.file.aidl.IFileItem
import com.topjohnwu.superuser.Shell
import com.topjohnwu.superuser.internal.MainShell
import com.topjohnwu.superuser.ipc.RootService
import com.topjohnwu.superuser.nio.ExtendedFile
import com.topjohnwu.superuser.nio.FileSystemManager
import app.event.EventBus
import app.copy.FileItemFactory
import app.copy.FileUtil2
import app.io.IoUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.URLEncoder

@RequiresApi(19)
object LibsuHelper {

    /**
     * setTimeout takes seconds, so 30000 / 1000 gives a 30-second shell timeout.
     */
    private val TIMEOUT_MS = 30000L

    private val lock = Any()

    /**
     * Written only by updateRootState; it is true only when the shell is both root and alive.
     */
    var rootAvailable = false

    init {
        // Runs on first access to the object; the default builder has to be set before libsu
        // creates its main shell, or these settings are not used.
        val builder = Shell.Builder.create()
            .setInitializers(RootShellInitializer::class.java)
            .setTimeout(TIMEOUT_MS / 1000)
            .setFlags(Shell.FLAG_MOUNT_MASTER or Shell.FLAG_REDIRECT_STDERR)
        Shell.setDefaultBuilder(builder)
        // Obtains the main shell asynchronously; the callback records whether root was granted.
        Shell.getShell { onShellReady(it) }

        Log.i(TAG, "init for topjohnwu.libsu shell")

    }

    const val TAG = "libsu"
    /**
     * Seed for the per-file pw hashes and the key passed to start and stop the JSON server;
     * onServiceConnected replaces it on every new FoldervService connection.
     */
    var id = UidGenerator.generate()
    var foldervService: FoldervService2? = null
    var libSuConnection: ServiceConnection? = null
    /**
     * Port of the remote JSON server; it stays 0 until a FoldervService connection picks one.
     */
    var port: Int = 0
    private const val PATH_FILE = "/file"
    private const val PATH_APK_ICON = "/apkIcon"
    private const val PARAM_PATH = "p"
    private const val PARAM_PASSWORD = "pw"
    /**
     * Proxy to the root process's file system, set by FsServiceConnection; the path helpers below
     * return false or null while it is null.
     */
    var remoteFS: FileSystemManager? = null
    var fsConnection: FsServiceConnection? = null

    private fun onShellReady(shell: Shell) {
        updateRootState(shell)

    }

    fun updateRootState(shell: Shell) {
        Log.i(TAG, "getShell, isRoot=${shell.isRoot} isAlive=${shell.isAlive} status=${shell.status}")
        rootAvailable = shell.isRoot && shell.isAlive
    }


    /**
     * Returning the shell's root flag makes libsu count a non-root shell as failed initialization.
     */
    class RootShellInitializer : Shell.Initializer() {
        override fun onInit(context: Context, shell: Shell): Boolean {
            return shell.isRoot
        }
    }

    @JvmStatic
    fun listFilesStub(context: Context, path: String?, jni: Boolean = false): List<IFileItem> {

        return arrayListOf()
    }

    @JvmStatic
    fun startDaemon(application: Application) {
        val intent = Intent(application, FoldervRootService::class.java)
        // The libsu daemon category keeps the root service process alive after clients unbind, so
        // later binds reuse it.
        intent.addCategory("com.topjohnwu.superuser.DAEMON_MODE")
        bind(intent, LibSuConnection())
    }

    @JvmStatic
    fun startDaemonWithService(application: Application, clazz: Class<BaseRootService>) {
        val intent = Intent(application, clazz)
        intent.addCategory("com.topjohnwu.superuser.DAEMON_MODE")
        bind(intent, LibSuConnection())
    }

    @JvmStatic
    fun stopServices(application: Application) {
        // Stops the server with the current port and id while the binder is still held; a failing
        // remote call is logged and unbinding still proceeds.
        try {
            foldervService?.stopJsonServer(port, id)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (libSuConnection != null) {
            unbind(libSuConnection!!)
            libSuConnection = null
            foldervService = null
        }
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun unbindFsService(application: Application) {
        if (fsConnection != null) {
            unbind(fsConnection!!)
            fsConnection = null
            remoteFS = null
        }
    }

    class FoldervRootService : BaseRootService() {
        private val serviceName = "FoldervService"
        override fun getServiceName(): String {
            return serviceName
        }

        /**
         * Tries to instantiate the named class by reflection and returns it if it is an IBinder;
         * if loading, construction or the cast fails, it falls back to FoldervServiceStub.
         */
        override fun onBind(intent: Intent): IBinder {
            try {
                val cls = Class.forName("com.tellevo.bridge.FoldervStub")
                val pm: Any = cls.getConstructor().newInstance()
                val binder: IBinder? = pm as? IBinder
                if (binder != null)
                    return binder
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            return FoldervServiceStub()
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private class FsService : BaseRootService() {
        private val serviceName = "FSService"
        override fun onBind(intent: Intent): IBinder {
            // Exposes the file system of the root process as a binder, which the client wraps with
            // FileSystemManager.getRemote.
            return FileSystemManager.getService()
        }

        override fun getServiceName(): String {
            return serviceName
        }
    }

    /**
     * Logs each lifecycle callback under the subclass's service name plus a per-instance
     * sessionTag, so log lines from separate instances can be told apart.
     */
    abstract class BaseRootService : RootService() {

        private val defaultName = "IdRootService"

        private val sessionTag = UidGenerator.generate()

        open fun getServiceName(): String {
            return defaultName
        }

        override fun onCreate() {
            super.onCreate()
            Log.d(getServiceName(), "onCreate, $sessionTag")
        }

        override fun onDestroy() {
            Log.d(getServiceName(), "onDestroy, $sessionTag")
        }

        override fun onRebind(intent: Intent) {
            Log.d(getServiceName(), "onRebind, daemon process reused, $sessionTag")
        }

        override fun onUnbind(intent: Intent): Boolean {
            Log.d(getServiceName(), "onUnbind, client process unbound, $sessionTag")
            return true // Return true if you would like to have this service's onRebind method later be called when new clients bind to this service
        }
    }


    private class LibSuConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "LibSu onServiceConnected")
            // The connection is recorded only here, after the bind succeeds, and bindService and
            // bindFoldervService test this field before binding again.
            libSuConnection = this
            val foldervServiceBinder =
                FoldervService2.FoldervServiceStub2.asInterface(service)
            foldervService = foldervServiceBinder
            // Port and id are refreshed on every connection, so URLs from fillFileUrl are valid
            // only for the server started on the next line.
            port = findFreePort()
            id = UidGenerator.generate()
            startJsonServer(port, id, "/", "","")
            // Posts the connect code to the event bus; onServiceDisconnected posts a separate
            // code.
            ResultUtil.emitResult(
                60020,
                EventBus.instance()
            )
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            foldervService = null
            libSuConnection = null
            Log.d(TAG, "LibSu onServiceDisconnected")
            ResultUtil.emitResult(
                60021,
                EventBus.instance()
            )
        }

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    class FsServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.d(TAG, "FS onServiceConnected")
            fsConnection = this
            try {
                if (service != null)
                    // Wraps the binder as a remote FileSystemManager; if getRemote throws,
                    // remoteFS keeps its previous value.
                    remoteFS = FileSystemManager.getRemote(service)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "FS onServiceDisconnected")
            fsConnection = null

        }

    }

    @JvmStatic
    @RequiresApi(21)
    fun bindFsService(application: Application) {
        try {
            // Binds only when no FS connection has been recorded yet.
            if (fsConnection == null) {
                val intent = Intent(application, FsService::class.java)
                val conn = FsServiceConnection()
                bind(intent, conn)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun bindService(
        application: Application,
        clazz: Class<BaseRootService>
    ) {
        try {
            if (libSuConnection == null) {
                val intent = Intent(application, clazz)
                val conn = LibSuConnection()
                bind(intent, conn)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun bindFoldervService(application: Application) {
        try {
            if (libSuConnection == null) {
                val intent = Intent(application, FoldervRootService::class.java)
                val conn = LibSuConnection()
                bind(intent, conn)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun bind(intent: Intent, conn: ServiceConnection) {
        Log.i(TAG, "bind: $intent $conn")
        RootService.bind(intent, conn)
    }

    private fun unbind(conn: ServiceConnection) {
        Log.i(TAG, "unbind: $conn")
        RootService.unbind(conn)
    }

    @JvmStatic
    @SuppressLint("RestrictedApi")
    fun checkSuAvailable(): Boolean {
        // Runs su --version through libsu and counts success from the result; if the job throws,
        // it spawns su directly and counts a successful process start as available, without
        // checking the exit code.
        val job: Shell.Job = MainShell.newJob(true, "su --version")
        try {
            val result: Shell.Result = job.exec()
            return result.isSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                Runtime.getRuntime().exec("su --version")

                return true
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }
        }
        return false
    }


    @RequiresApi(21)
    fun canListRoot(): Boolean {
        remoteFS?.let {
            val rootDir = it.getFile("/")
            // True when the root directory lists at least one entry or reports that it exists.
            return !rootDir.listFiles().isNullOrEmpty() || rootDir.exists()
        }
        Log.e(TAG, "canListSu error: remoteFS null")
        return false
    }

    @RequiresApi(21)
    fun canReadPath(pathname: String): Boolean {
        remoteFS?.let {
            val rf = it.getFile(pathname)
            return rf.exists() && rf.canRead()
        }
        Log.e(TAG, "exits error: remoteFS null")
        return false
    }

    /**
     * Points the item's url at the local server: files up to 9 MiB by path,
     * APK files by their icon. pw is md5(id + path).
     */
    private fun fillFileUrl(item: IFileItem) {
        // Example: a 5 MiB text file gets a /file URL, while an empty file or a 10 MiB file gets
        // none. The path /a b is encoded as %2Fa+b.
        if (!item.isDirectory && item.size in 1..9 * 1024 * 1024L) {
            val pw = Md5Digest.md5HexOfString(id + item.path)
            item.url = "http://127.0.0.1:$port$PATH_FILE?$PARAM_PATH=${URLEncoder.encode(item.path, "UTF-8")}&$PARAM_PASSWORD=$pw"
        }

        // An APK of any positive size gets an /apkIcon URL, which replaces the /file URL set
        // above.
        if (!item.isDirectory && item.size > 0 && (item.name.endsWith(".apk") || item.name.endsWith(".APK"))) {
            val pw = Md5Digest.md5HexOfString(id + item.path)
            item.url =
                "http://127.0.0.1:$port$PATH_APK_ICON?$PARAM_PATH=${URLEncoder.encode(item.path, "UTF-8")}&$PARAM_PASSWORD=$pw"
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun pathExists(pathname: String): Boolean {
        remoteFS?.let { return it.getFile(pathname).exists() }
        Log.e(TAG, "exits error: remoteFS null")
        return false
    }

    private fun findFreePort(): Int {
        var socket: ServerSocket? = null
        try {
            // Port 0 lets the OS choose a free ephemeral port. The socket is closed in finally, so
            // the remote server can bind that port. Returns 0 if opening fails.
            socket = ServerSocket(0)
            return socket.localPort
        } catch (th: Throwable) {
            th.printStackTrace()
            return 0
        } finally {
            IoUtil.close(socket)
        }
    }

    @Throws(IOException::class)
    fun copyToTemp(
        context: Context,
        extendedFile: ExtendedFile,
        onCopyListener: FileUtil2.ProgressListener?
    ): File? {
        // The temp file takes the source file's name, and the content is streamed from the
        // root-side file through the progress listener. An IOException reaches the caller.
        val localFile = FileUtil2.getExternalTempFile(
            context, FileUtil2.getFileNameFromPath(extendedFile.absolutePath)
        )

        FileUtil2.copyStreamLong(
            extendedFile.newInputStream(),
            FileOutputStream(localFile),
            onCopyListener
        )
        return localFile
    }

    @RequiresApi(21)
    fun getFile(path: String): ExtendedFile? {
        // Inside run the receiver is the FileSystemManager, so this calls its getFile, not this
        // method.
        remoteFS?.run {
            return getFile(path)
        }
        Log.e(TAG, "getFile error: remoteFS null")
        return null
    }


    @Throws(RemoteException::class)
    fun list(path: String?, jni: Boolean = false): MutableList<IFileItem> {
        val startTime = System.currentTimeMillis()
        val ret = mutableListOf<IFileItem>()
        if (path != null) {
            getFile(path)?.listFiles()?.let {
                it.forEach { f ->
                    val item = FileItemFactory.fromFile(f, jni)
                    item.fromRoot = true
                    fillFileUrl(item)
                    ret.add(item)
                }

                if (ret.isNotEmpty()) {
                    Log.i(TAG, "listFS: ${ret.size}")
                    return ret
                }
            }
        }
        if (foldervService == null) {
            Log.e(TAG, "list: foldervService null")
        } else {
            foldervService!!.list(path, jni)?.let {
                ret.addAll(it)
            }
        }
        // Reached only on the fallback path, so the timing covers both attempts.
        Log.e(TAG, "list: $path ${(System.currentTimeMillis() - startTime)} ms")
        return ret
    }

    /**
     * Does nothing except log when no FoldervService is bound. An exception from the remote call
     * is not caught here and reaches the caller, including onServiceConnected.
     */
    fun startJsonServer(port: Int, id: String, externalStorageDir: String, androidData: String, androidObb: String) {
        val startTime = System.currentTimeMillis()
        if (foldervService == null) {
            Log.e(TAG, "startJServer: foldervService null")
        } else {
            foldervService!!.startJsonServer(port, id, externalStorageDir, androidData, androidObb)
        }
        Log.e(TAG, "startJServer:" + (System.currentTimeMillis() - startTime) + " ms")
    }
}
