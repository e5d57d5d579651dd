/*
 * Runs a small HTTP server on NanoHTTPD that serves only requests from 127.0.0.1. GET requests
 * fetch one file, an APK icon or a scaled thumbnail, and each must carry an md5 token of the form
 * that prepareItem writes into item URLs. POST requests carry a JSON command in the jc parameter
 * and must send rootDir as the password. Listing, file download, task polling and system info
 * answer within the request. File operations are queued as JsonTask jobs on a three-thread pool,
 * stored by id in runningTasks and taskResults, and polled by later POSTs.
 */
package com.tellevo.file.httpserver.fileserver

import android.annotation.TargetApi
import android.app.ActivityThread
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.system.Os
import android.text.TextUtils
import android.util.Log
import app.archive.ImageThumbsOperation
import app.archive.PackageUtil
import cn.talbetor.common.BitmapSaver
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.common.Md5Digest
import cn.talbetor.common.RootUtil
import cn.talbetor.common.VersionUtils
import com.tellevo.file.R
import com.tellevo.file.aidl.IFileItem
import com.google.gson.Gson
import app.copy.FileItemFactory
import app.copy.FileUtil2
import app.norvavan.NorvaVanServer2
import app.model.JsonTask
import com.tellevo.file.httpserver.fileserver.CmdRequest
import com.tellevo.file.httpserver.fileserver.ListingResult
import silvercarp.Silvercarp
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * NanoHTTPD is given null as host along with the port. The path fields below start empty, and the
 * checks that use them only pass once they are set. They are read on NanoHTTPD's request threads
 * and by TaskRunner jobs, which receive this server.
 */
@TargetApi(Build.VERSION_CODES.N)
class FileHttpServer(port:Int): NanoHTTPD(null, port) {
    /**
     * Query parameter names, command codes, JSON keys and status strings shared with the client.
     * The values are the wire format, so changing one breaks any client that sends or parses it.
     */
    companion object{
        const val TAG = "JHServer"
        const val DEBUG = false
        const val PATH_FILE = "/file"
        const val PATH_MIN_APK = "/minApk"
        const val PATH_APK_ICON = "/apkIcon"
        const val PATH_THUMB = "/thumb"
        const val PARAM_COMMAND = "c"
        const val PARAM_PATH = "p"
        const val PARAM_PATH0 = "p0"
        const val PARAM_PATH1 = "p1"
        const val PARAM_PASSWORD = "pw"
        const val PARAM_JSON_COMMAND = "jc"

        const val TEST_TASK_ID = "testTaskId"
        const val TEST_FILE_NAME = ".test_should_be_deleted"
        const val TEST_NAME = "test"

        const val ACTION_SYSTEM_INFO = "si"
        const val ACTION_LIST = "ls"
        const val ACTION_LIST_FILES = "lsf"
        const val ACTION_TRANSFER = "tra"
        const val TRA_SPLIT = "traSplit"
        const val TRA_SPLIT_INFO = "traSplitInfo"
        const val ACTION_FILE = "file"
        const val ACTION_DIR_INFO = "dirInfo"
        const val ACTION_ITERATOR = "iterator"
        const val ACTION_FV = "fv"
        const val ACTION_FILE_THUMB = "fileTmb"
        const val ACTION_HASH = "hash"
        /**
         * ACTION_EXISTS and KEY_EXISTS share the same string value. Both are matched literally, so
         * keep the value as it is.
         */
        const val ACTION_EXISTS = "exits"
        const val ACTION_MKDIRS = "mkdirs"
        const val ACTION_NEW_FILE = "newFile"
        const val ACTION_DELETE = "delete"
        const val ACTION_COPY = "copy"
        const val ACTION_MOVE = "move"
        const val ACTION_RENAME = "rename"
        const val ACTION_SEARCH = "search"
        const val ACTION_COMPRESS = "compress"
        const val ACTION_EXTRACT = "extract"

        const val ACTION_QUERY_TASKS = "qt"
        const val ACTION_TASK = "t"
        const val ACTION_REMOVE_TASK = "rt"
        const val ACTION_CANCEL_TASK = "ct"

        const val KEY_TASK_ID = "tid"
        const val KEY_OVERWRITE = "overwrite"
        const val KEY_SKIP = "skip"
        const val KEY_CONFLICT = "conflict"
        const val KEY_CANCELED = "canceled"
        const val KEY_MSG = "msg"
        const val KEY_TASK_STATUS = "task_status"
        const val KEY_DATA_CAN_LIST_EDIT = "dataCanListEdit"
        const val KEY_OBB_CAN_LIST_EDIT = "obbCanListEdit"

        /**
         * Values written under KEY_TASK_STATUS by the task and file commands, and read by the
         * client to tell running, done, failed and unknown-id apart.
         */
        const val STATUS_RUNNING = "r"
        const val STATUS_OK = "OK"
        const val STATUS_ERROR = "error"
        const val STATUS_NOT_FOUND = "not found"

        const val KEY_PROGRESS = "progress"
        const val KEY_TOTAL = "total"
        const val KEY_ITEM_PROGRESS = "itemProgress"
        const val KEY_ITEM_TOTAL = "itemTotal"
        const val KEY_NOT_EXISTS = "notExits"
        const val KEY_EXISTS = "exits"
        const val KEY_PATH = "path"
        /**
         * Used as both the width and the height bound for decodeScaled in the thumbnail endpoint.
         */
        const val THUMB_SIZE = 256
        /**
         * Body for every rejected or unmatched request. A wrong token, a non-local caller and a
         * missing file all look the same to the client.
         */
        const val RESPONSE_EMPTY = "*_*"

   }

    /**
     * Always returns a non-null string, and only the first value when a key repeats. It returns ""
     * for a null or empty map, a null key, or a key with no values. Callers can therefore test
     * with TextUtils.isEmpty alone.
     */
    private fun getParam(params: Map<String, List<String>>?, key:String?):String{
        if(params.isNullOrEmpty()){
            return ""
        }
        if(key == null){
            return ""
        }
        val value = params[key]
        if(value.isNullOrEmpty()){
            return ""
        }
        return value[0]
    }
    /**
     * Random per server object and mixed into every GET token. URLs built by prepareItem on one
     * instance fail the md5 check on any other instance, including one created after a restart.
     */
    val instanceId = UUID.randomUUID().toString()
    var lastPath:String? = null
    private var systemContext: Context? = null
    /**
     * Doubles as the POST password and as part of the GET token. While it is empty, handlePost
     * rejects every request.
     */
    var rootDir = ""
    var externalStorage = ""
    var emulatedStorage = ""
    var privateDir = ""
    /**
     * Held in AtomicBoolean so request threads and pool threads can read and flip the flags
     * without locking. The data flag starts false when VersionUtils reports the data directory as
     * restricted.
     */
    var dataEditable = AtomicBoolean(!VersionUtils.isDataDirRestricted())
    var obbEditable = AtomicBoolean(true)

    /**
     * Matches the endpoint path exactly and requires a local caller. For the file endpoint, the
     * path must exist, be a regular file and come with the right token. A directory, a bad token
     * or a decode failure all fall through to RESPONSE_EMPTY.
     */
    private fun handleGet(session:NanoHTTPD.IHTTPSession):NanoHTTPD.Response{
        val endpoint = session.uri
        val remoteAddr = session.Ԫ()

        // only requests from the local host are served here
        val isLocalHost = !TextUtils.isEmpty(remoteAddr) && "127.0.0.1" ==
                remoteAddr!!.trim()
        val parameters = session.parameters
        if(isLocalHost && PATH_FILE == endpoint){
            val path = getParam(parameters, PARAM_PATH)
            val password = getParam(parameters, PARAM_PASSWORD)
            // the password is the md5 of the instance id, rootDir and the path
            val m = Md5Digest.md5HexOfString(instanceId+rootDir+path)
            // The check succeeds only if the token equals md5Hex(instanceId + rootDir + path) for
            // the exact p string sent. A path that was not URL-decoded back to the same text as in
            // prepareItem yields a different hash.
            if(m != null && m == password && !TextUtils.isEmpty(path) && FileUtil2.fileExists(path)){
                val file = File(path)
                if(file.isFile){
                    return NorvaVanServer2.fileResponse(file)
                }
            }
        }else if(isLocalHost && PATH_APK_ICON == endpoint){
            val path = getParam(parameters, PARAM_PATH)
            val password = getParam(parameters, PARAM_PASSWORD)
            val m = Md5Digest.md5HexOfString(instanceId+rootDir+path)
            val equal = m != null && m == password
            // The cached context is used if present. Otherwise getSystemContext is tried, and if
            // it returns null the icon request falls through to RESPONSE_EMPTY.
            val context = systemContext ?: getSystemContext()
            if(equal && context!= null && FileUtil2.fileExists(path)){
                if(File(path).isFile){
                    val drawable = FileUtil.loadApkIcon(context, path, false)
                    if(drawable != null){
                        return NorvaVanServer2.drawableResponse(drawable, "image/png")
                    }
                }
            }
        }else if(isLocalHost && PATH_THUMB == endpoint){
            val path = getParam(parameters, PARAM_PATH)
            val password = getParam(parameters, PARAM_PASSWORD)
            val m = Md5Digest.md5HexOfString(instanceId+rootDir+path)
            if(m != null && m == password && !TextUtils.isEmpty(path) && FileUtil2.fileExists(path)){
                val file = File(path)
                if(file.isFile){
                    // Decodes the image scaled to fit THUMB_SIZE by THUMB_SIZE. A null bitmap, for
                    // example from an unreadable file, drops through to RESPONSE_EMPTY.
                    val bitmap = BitmapSaver.decodeScaled(path, THUMB_SIZE, THUMB_SIZE)
                    if(bitmap != null){
                        return NorvaVanServer2.bitmapResponse(bitmap, "image/png")
                    }
                }
            }
        }

        // Reached by every GET that did not return above, including non-local callers and unknown
        // endpoints.
        return ގ(RESPONSE_EMPTY)
    }
    /**
     * Checks the caller and password first. It then parses jc into a CmdRequest and dispatches on
     * cmd. Unknown or incomplete commands answer ":)", and requests that fail the checks answer
     * RESPONSE_EMPTY.
     */
    private fun handlePost(session:NanoHTTPD.IHTTPSession):NanoHTTPD.Response{
        val bodyMap = LinkedHashMap<String, String>()
        try{
            // Lets NanoHTTPD read the request body before the parameters are used below. Any
            // failure is only printed, so the request still reaches the checks.
            session.Ԩ(bodyMap)
        }catch (e:Throwable){
            e.printStackTrace()
        }
        val ua = session.headers
        val sb = StringBuffer()
        for(key in ua.keys){
            sb.append(key+":"+ua[key])
            sb.append('\n')
        }
        val userAgent = ua["user-agent"]
        val parameters = session.parameters
        val pw = getParam(parameters, PARAM_PASSWORD)
        val jsonCommand = getParam(parameters, PARAM_JSON_COMMAND)
        val remoteAddr = session.Ԫ()
        if(TextUtils.isEmpty(remoteAddr) || "127.0.0.1" != remoteAddr!!.trim()
                || TextUtils.isEmpty(rootDir) || rootDir != pw){
            return ގ(RESPONSE_EMPTY)
        }
        // getParam never returns null, so this branch always calls Gson. Only a null result from
        // fromJson skips command handling.
        val command:CmdRequest? = if(jsonCommand != null)
            gson.fromJson(jsonCommand, CmdRequest::class.java) else null
        if(command != null){
            // A recognised command whose required field is missing, such as ls without a path,
            // breaks out of the when and gets ":)".
            when(command.cmd){
                ACTION_LIST ->{
                    val path = command.path
                    if(path != null){
                        return ލ(listFiles(path))
                    }
                }
                ACTION_FILE ->{
                    val path = command.path
                    if(!TextUtils.isEmpty(path) && FileUtil2.fileExists(path)){
                        val file = File(path)
                        if(file.isFile){
                            return NorvaVanServer2.fileResponse(file)
                        }
                    }
                }
                ACTION_LIST_FILES ->{
                    val path = command.path
                    if(path != null){
                        return ލ(listFiles(path, true))
                    }
                }
                ACTION_TASK ->{
                    val taskId = command.taskId
                    val obj = JSONObject()
                    // task/result 判断 任务都在执行吗?
                    val future = runningTasks[taskId]
                    // Only ids that still have a Future are reported. An id that was removed or
                    // never existed answers error.
                    if(future != null){
                        // 任务结束/没结束 1s内拿不到结果 任务阻赛简单返回状态
                        var result:JsonTask? = null
                        var failed = false
                        try{
                            // Blocks this request thread for up to one second. A finished job
                            // returns its JsonTask at once, an unfinished one times out, and any
                            // other exception from the job marks it as failed.
                            result = future.get(1, TimeUnit.SECONDS)
                        }catch (e:TimeoutException){
                            // still running
                        }catch (e:Exception){
                            e.printStackTrace()
                            failed = true
                        }
                        if(failed){
                            obj.put(KEY_TASK_STATUS, STATUS_ERROR)
                            return ލ(obj.toString())
                        }
                        // A null result here can only come from the timeout. The caller gets "r"
                        // plus the task's current savePath when taskResults still holds it, so
                        // progress can be shown while polling.
                        if(result == null){
                            // timeout
                            obj.put(KEY_TASK_STATUS, STATUS_RUNNING)
                            val noResultTask = taskResults[taskId]
                            if(noResultTask != null){
                                obj.put(KEY_MSG, noResultTask.savePath)
                            }
                            return ލ(obj.toString())
                        }
                        // A finished job answers with the whole JsonTask returned by the Future,
                        // serialised by Gson.
                        return ލ(gson.toJson(result))
                    }
                    obj.put(KEY_TASK_STATUS, STATUS_ERROR)
                    return ލ(obj.toString())
                }
                // Answers OK only if a Future was stored under the id, and not found otherwise. It
                // clears taskResults in both cases. Removing the entries does not call
                // Future.cancel, so a job already running on the pool continues.
                ACTION_REMOVE_TASK ->{
                    val taskId = command.taskId
                    val obj = JSONObject()
                    if(taskId != null){
                        if(runningTasks.containsKey(taskId)){
                            runningTasks.remove(taskId)
                            obj.put(KEY_TASK_STATUS, STATUS_OK)
                        }else{
                            obj.put(KEY_TASK_STATUS, STATUS_NOT_FOUND)
                        }
                        taskResults.remove(taskId)
                    }else{
                        obj.put(KEY_TASK_STATUS, STATUS_ERROR)
                    }
                    return ލ(obj.toString())
                }
                ACTION_CANCEL_TASK ->{
                    val taskId = command.taskId
                    val obj = JSONObject()
                    if(taskId != null){
                        val task = taskResults.remove(taskId)
                        if(task != null){
                            task.start()
                        }
                        if(runningTasks.containsKey(taskId)){
                            runningTasks.remove(taskId)
                            obj.put(KEY_TASK_STATUS, STATUS_OK)
                        }else{
                            obj.put(KEY_TASK_STATUS, STATUS_NOT_FOUND)
                        }
                    }else{
                        obj.put(KEY_TASK_STATUS, STATUS_ERROR)
                    }
                    return ލ(obj.toString())
                }
                // Copies a snapshot of taskResults values. ConcurrentHashMap iteration tolerates
                // jobs being added or removed meanwhile, so the list may or may not include them.
                ACTION_QUERY_TASKS ->{
                    val taskList:MutableList<JsonTask> = mutableListOf()
                    try{
                        taskList.addAll(taskResults.values)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    return ލ(gson.toJson(taskList))
                }
                // Reports JVM heap figures plus the uid and pid seen by Os and by Process.
                // usedMemory is totalMemory minus freeMemory, for example 64 MB total with 20 MB
                // free gives 44 MB.
                ACTION_SYSTEM_INFO ->{
                    val runtime = Runtime.getRuntime()
                    val maxMem = runtime.maxMemory()
                    val freeMem  = runtime.freeMemory()
                    val totalMem = runtime.totalMemory()
                    val usedMem = totalMem - freeMem
                    val obj = JSONObject()
                    try{
                        obj.put("maxMemory", maxMem)
                        obj.put("freeMemory", freeMem)
                        obj.put("totalMemory", totalMem)
                        obj.put("usedMemory", usedMem)
                        val uid = Os.getuid()
                        val pid = Os.getpid()
                        obj.put("UID", uid)
                        obj.put("PID", pid)
                        val myUid = android.os.Process.myUid()
                        val myPid = android.os.Process.myPid()
                        obj.put("myUid", myUid)
                        obj.put("myPid", myPid)
                        // Application.getProcessName exists only on newer API levels, so it is
                        // guarded by the version check.
                        if(VersionUtils.canGetProcessName()){
                            val processName = Application.getProcessName()
                            if(processName != null){
                                obj.put("processName", processName)
                            }

                        }

                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    return ލ(obj.toString())
                }
                // these commands run as background tasks
                ACTION_DELETE, ACTION_MKDIRS, ACTION_RENAME, ACTION_SEARCH, TRA_SPLIT_INFO, ACTION_FV,
                ACTION_TRANSFER, ACTION_COPY, ACTION_HASH, ACTION_EXISTS, ACTION_ITERATOR, TRA_SPLIT,
                ACTION_DIR_INFO, ACTION_NEW_FILE ->{
                    // The JsonTask is stored before submitting, so a poll that arrives before the
                    // job starts still finds its entry. The client receives only the id under tid
                    // and must poll with the t command.
                    val task = newTask()
                    val tid = task.uuid
                    taskResults[tid] = task

                    // At most three jobs run at once and the rest queue. TaskRunner gets this
                    // server, so it can call the helper methods below.
                    val future = executor.submit(TaskRunner(command, task, this))
                    runningTasks[tid] = future
                    val obj = JSONObject()
                    obj.put(KEY_TASK_ID, tid)
                    return ލ(obj.toString())
                }
            }
            return ގ(":)")
        }
        return ގ(RESPONSE_EMPTY)
    }
    /**
     * Returns Ԩ unchanged.
     */
    override fun ބ(): Int {
        return Ԩ
    }

    /**
     * GET and POST go to their handlers. Every other method gets "{}" without any caller or
     * password check.
     */
    override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val method = session.method
        if(NanoHTTPD.Method.GET == method){
            return handleGet(session)
        }else if(NanoHTTPD.Method.POST == method){
            return handlePost(session)
        }
        return ގ("{}")
    }

    /**
     * A var, so the override at the next annotation can replace a pool that was shut down.
     * ExecutorService rejects submissions after shutdown.
     */
    private var executor = Executors.newFixedThreadPool(3)
    /**
     * Futures keyed by task id. Entries leave only through the remove and cancel commands, so
     * finished jobs stay until the client clears them.
     */
    private val runningTasks:ConcurrentHashMap<String,
            Future<JsonTask>> = ConcurrentHashMap()
    /**
     * Live JsonTask objects keyed by the same ids, shared with the running jobs so status polls
     * can read savePath while the work continues.
     */
    private val taskResults:ConcurrentHashMap<String, JsonTask> = ConcurrentHashMap()
    private val gson = Gson()

    /**
     * Calls the superclass first, then submits a test job under TEST_TASK_ID. That job goes only
     * into runningTasks, so it shows up in the t command but not in qt.
     */
    @Throws(IOException::class)
    override fun ޗ() {
        super.ޗ()
        val task = newTask()
        task.uuid = TEST_TASK_ID
        val testCmd = CmdRequest.create()
        testCmd.cmd = TEST_NAME
        // Needed because the stop override below shuts the pool down. Without a new pool,
        // submitting here after a stop would be rejected.
        if(executor.isShutdown){
            executor = Executors.newFixedThreadPool(3)
        }
        val future = executor.submit(TaskRunner(testCmd, task, this))
        runningTasks[TEST_TASK_ID] = future
    }

    /**
     * Calls the superclass, then shuts the pool down. Queued jobs still finish, but no new ones
     * are accepted until a new pool is made.
     */
    override fun ޚ() {
        Log.e(TAG, "stop")
        super.ޚ()
        executor.shutdown()
    }

    fun copyAll(pathList:MutableList<String>, destAbs:String):Boolean{
        for(path in pathList){
        }
        return false
    }
    fun copyFile(path: String, destAbs: String){

    }
    /**
     * Sets iconUrl, and sometimes fileUrl, on the item in place. Assignments later in the method
     * overwrite earlier ones. A default drawable URL is used only when no URL was set along the
     * way.
     */
    fun prepareItem(itemOrig:IFileItem){
        val item = itemOrig
        if(!item.isDir){
            val fileSize = item.size
            // Non-directory files from 1 byte up to 9*1024*1024 = 9437184 bytes get a direct file
            // URL as their icon. For example, a 2 MB text file shows through the file endpoint.
            if(fileSize> 0 && fileSize <= 9*1024*1024){
                val pw = Md5Digest.md5HexOfString(instanceId+rootDir+item.path)
                item.iconUrl = "http://127.0.0.1:$Ԩ$PATH_FILE?$PARAM_PATH=${URLEncoder.encode(item.path, "UTF-8")}&$PARAM_PASSWORD=$pw"
            }
        }
        if(!item.isDir && item.size > 0){
            // APK files of any nonzero size get the icon endpoint instead, replacing the file URL
            // from the step above.
            if (item.name.endsWith(".apk") ||
                    item.name.endsWith(".APK")){
                val pw = Md5Digest.md5HexOfString(instanceId+rootDir+item.path)
                item.iconUrl = "http://127.0.0.1:$Ԩ$PATH_APK_ICON?$PARAM_PATH=${URLEncoder.encode(item.path, "UTF-8")}&$PARAM_PASSWORD=$pw"
            }
        }
        // Directories get the link folder icon when linkTarget is set, and the plain folder icon
        // otherwise. Files use the icon for their suffix type, or otherwise otherfile.
        var iconId = R.drawable.otherfile
        if(item.isDir){
            iconId = if(!TextUtils.isEmpty(item.linkTarget)){
                R.drawable.folder_link;
            }else{
                R.drawable.folder;
            }
        }else{
            val type = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(item.name))
            if(type != null){
                iconId = type.iconRes;
            }
            // Any name whose MIME type is image uses the jpg icon, overriding the suffix type
            // icon.
            if ("image" == FileUtil2.getMimeType(item.name,false)) {
                iconId = R.drawable.icon_jpg;
            }
            // Types with thumbnails above 1024 bytes switch iconUrl to the thumbnail endpoint and
            // also get fileUrl. For example, a 5 MB image passes the size test above, then moves
            // from the file URL to the thumbnail URL.
            if(FileUtil.hasThumbnail(type) && item.size> 1024){
                val pw = Md5Digest.md5HexOfString(instanceId+rootDir+item.path)
                item.iconUrl = "http://127.0.0.1:$Ԩ$PATH_THUMB?$PARAM_PATH=${URLEncoder.encode(item.path, "UTF-8")}&$PARAM_PASSWORD=$pw"


                item.fileUrl = "http://127.0.0.1:$Ԩ$PATH_FILE?$PARAM_PATH=${URLEncoder.encode(item.path, "UTF-8")}&$PARAM_PASSWORD=$pw"
            }

        }
        // Reached for directories, zero-size files and files over the size window with no
        // thumbnail or APK match, unless the item already carried an iconUrl.
        val defaultUrl = "drawable://"+iconId
        if(TextUtils.isEmpty(item.iconUrl)){
            item.iconUrl = defaultUrl
        }
    }
    /**
     * Returns false when the path already exists, and also when creation throws, for example
     * because the parent directory is missing.
     */
    fun createFile(path:String):Boolean{
        try{
            val file = File(path)
            if(file.exists()){
                return false
            }
            return file.createNewFile()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }
    /**
     * Returns false for a missing path or a thrown exception. File.delete also returns false for a
     * non-empty directory.
     */
    fun deleteFile(path:String):Boolean{
        try{
            val file = File(path)
            if(!file.exists()){
                return false
            }
            return file.delete()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }
    /**
     * Returns "" when the path does not exist or File throws, so callers must treat "" as not
     * found.
     */
    fun absolutePathOf(path:String):String{
        try{
            val file = File(path)
            if(file.exists()){
               return file.absolutePath
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }
    fun copyTo(path:String, destAbs:String):Boolean{
        return false
    }

    fun canonicalPathOf(path:String):String{
        try{
            val file = File(path)
            if(file.exists()){
                return file.absolutePath
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Caches the context on first success and reuses it afterwards. A failure leaves it null, so
     * every later call tries again.
     */
    fun getSystemContext():Context?{
        if(systemContext != null){
            return systemContext
        }
        val start = android.os.SystemClock.elapsedRealtime()
        try{
            // Looper.prepare throws if the calling thread already has a Looper. That lands in the
            // catch and leaves the cache null for that thread.
            Looper.prepare()
            val activityThread = ActivityThread.systemMain()
            systemContext = activityThread!!.systemContext
            Looper.myLooper()?.quitSafely()

        }catch (e:Exception){
            e.printStackTrace()
        }
        return systemContext
    }






    /**
     * Reads only the image header first to get the width, height and MIME type, then passes them
     * to decodeThumbnail. Any exception from the decode returns null.
     */
    fun createThumbnail(path:String, thumbSize:Int):Bitmap?{
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, BitmapFactory fills in only the dimension and MIME fields
        // and returns no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        val mime = options.outMimeType
        // An unreadable image leaves the width and height non-positive. That only changes the log
        // level, and the decode is still tried.
        if(width > 0 && height > 0){
            Log.d(TAG, "img size:$path${width}x${height}")
        }else{
            Log.e(TAG, "error size:$path${width}x${height}")
        }

        try{
            return ImageThumbsOperation.decodeThumbnail(path,
                width, height, mime, thumbSize)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds a ListingResult from several sources in order: the local listing, the Silvercarp
     * listing, then package-named folders. A name already listed is skipped in the later sources.
     * The result is timed with elapsedRealtime and returned as Gson JSON, even when a step fails.
     */
    fun listFiles(path:String, dirOnly:Boolean = false):String{
        val result = ListingResult()
        result.startTime = SystemClock.elapsedRealtime();
        // The catch branch yields Unit, so the value is Any. The type check below returns a result
        // that has only startTime set.
        val fileOrUnit = try{
            File(path)
        }catch (e:Throwable){
            e.printStackTrace();
        }
        if(fileOrUnit !is File){
            return gson.toJson(result);
        }
        var file: File = fileOrUnit
        file.isDirectory
        result.dirItem = FileItemFactory.fromFile(file, false);
        // a link is listed through its target
        if (!TextUtils.isEmpty(result.dirItem.linkTarget)){
            // Only the path of the reported dirItem is replaced by the link target. The listing
            // below then reads the target, and keeps the link itself if File construction fails.
            val dirItem = result.dirItem
            dirItem.path = dirItem.linkTarget;
            val linkFile = try{
                File(result.dirItem.linkTarget)
            }catch (e:Exception){
                e.printStackTrace();
                null
            }
            if(linkFile != null){
                file = linkFile
            }
        }
        try{
            // Reads entries through FileUtil2. An exception here or anywhere below leaves
            // result.items unset, but endTime and the JSON are still produced.
            var files = FileUtil2.listFilesLocal(file, false);
            val absolutePath = file.absolutePath
            val fileMapRoot:MutableList<IFileItem> = ArrayList();
            // s== Silvercarp
            val isDataDir = absolutePath.startsWith("/data");
            // Uses the non-short-circuit and, so both sides are evaluated. The result is true only
            // when privateDir is set and is a prefix of the listed path.
            val outSideUserDir = !TextUtils.isEmpty(privateDir) and
                    absolutePath.startsWith(privateDir);
            // The Silvercarp listing is used only when root is available and the path is outside
            // /data and under privateDir. Its failures are only printed.
            if(RootUtil.canRoot()
                && ! isDataDir && outSideUserDir){
                try{
                    val listS = Silvercarp.list(absolutePath)
                    if(!TextUtils.isEmpty(listS)) {
                        // Each entry becomes an IFileItem whose path is the listed directory
                        // joined with the entry name. Size and modTime are copied as they come.
                        val silverList = gson.fromJson(listS, Array<FI>::class.java)
                        if (silverList != null && silverList.isNotEmpty()){
                            for (orig in silverList){
                                val item = IFileItem();
                                item.isDir = orig.isDir;
                                item.name = orig.name;
                                item.path = FileUtil.joinPath(absolutePath, orig.name);
                                item.size = orig.size;
                                item.lastModified = orig.modTime;
                                fileMapRoot.add(item);
                            }
                        }
                    }
                }catch (e:java.lang.Exception){
                    e.printStackTrace();
                }
            }
            // Applied only to the local entries. Silvercarp and package entries get their own
            // directory checks further down.
            if(dirOnly){
                files = files.filter { it.isDirectory }.toTypedArray()
            }
            val listAll:MutableList<IFileItem> = ArrayList()
            // For the root directory when unreadable, and for /data, /storage and
            // /storage/emulated, the local array goes through FileUtil2.listRootFiles before items
            // are built.
            if ("/" == absolutePath && !File("/").canRead()){
                files = FileUtil2.listRootFiles(null, absolutePath, files, true);
            }else if (absolutePath.startsWith("/data")){
                files = FileUtil2.listRootFiles(null, absolutePath, files, true);
            }else if (absolutePath.startsWith("/data/local")){
                files = FileUtil2.listRootFiles(null, absolutePath, files, true);
            }else if ("/storage" == absolutePath || "/storage/" == absolutePath){
                files = FileUtil2.listRootFiles(null, absolutePath, files, true);
            }else if ("/storage/emulated" == absolutePath || "/storage/emulated/" == absolutePath){
                files = FileUtil2.listRootFiles(null, absolutePath, files, true);
            }
            // Collects every name added so far and drives the duplicate check for later sources.
            // For example, a Download entry from the local listing hides a Download entry from
            // Silvercarp.
            val filenameInRoot:MutableSet<String> = mutableSetOf();
            if(files != null){
                for(file1 in files){
                    val item = FileItemFactory.fromFile(file1, false)
                    prepareItem(item)
                    filenameInRoot.add(item.name)
                    listAll.add(item)
                }
            }
            // add silver item
            if (fileMapRoot.isNotEmpty()){
                for (itm in fileMapRoot){
                    // Skips files in directory-only mode and any name already present. Each entry
                    // that is added records its name, so later package folders cannot repeat it.
                    if((dirOnly && !itm.isDir) || filenameInRoot.contains(itm.name)){
                        continue;
                    }
                    filenameInRoot.add(itm.name);
                    prepareItem(itm)
                    listAll.add(itm);
                }
            }
            // add directories named after installed packages that are not listed yet
            if (absolutePath == externalStorage || absolutePath == emulatedStorage){
                // Runs only when the listed path equals externalStorage or emulatedStorage. It
                // needs the system context's PackageManager, and without one this step is skipped.
                val context = getSystemContext()
                if(context != null){
                    val packageManager = context.packageManager
                    if(packageManager != null){
                        // For each installed package name, a folder with that name under the
                        // listed path is added if it exists and is not yet listed. In
                        // directory-only mode it must also be a directory.
                        for(pkg in PackageUtil.listPackageNames(packageManager)){
                            val pkgDir = File(absolutePath, pkg)
                            if(pkgDir.exists() && (!dirOnly || pkgDir.isDirectory)
                                    && !filenameInRoot.contains(pkgDir.name)){
                                Log.d(TAG, "list_pkg: $pkg")
                                val item = FileItemFactory.fromFile(pkgDir, false)
                                prepareItem(item)
                                filenameInRoot.add(item.name)
                                listAll.add(item)
                            }
                        }
                    }
                }
            }
            result.items = listAll;
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Set on every path past the early return, so endTime minus startTime gives the listing
        // cost in milliseconds.
        result.endTime = SystemClock.elapsedRealtime()
        val json = gson.toJson(result);
        return json
    }

    /**
     * Returns false when the path already exists or mkdirs throws. mkdirs also creates any missing
     * parents.
     */
    fun makeDirs(path:String):Boolean{
        try{
            val file = File(path)
            if(file.exists()){
                return false
            }
            return file.mkdirs()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }
    fun moveFile(path:String, destAbs:String){

    }
    /**
     * Returns JSON with status OK only when mkdirs or createNewFile returned true. msg holds
     * "exits" for an existing path, the absolute path after an attempt, or the exception message.
     * An empty path gives status error with no msg.
     */
    @Throws(JSONException::class)
    fun createItem(path:String, dir:Boolean):String{
        val obj = JSONObject()
        var ok = false;
        if(!TextUtils.isEmpty(path)){
            try{
                val file = File(path)
                if(file.exists()){
                    obj.put(KEY_MSG, KEY_EXISTS)
                }else{
                    // The result of the create call alone decides ok. A false return still reports
                    // the absolute path under msg, but with status error.
                    ok = if(dir) file.mkdirs() else file.createNewFile()
                    obj.put(KEY_MSG, file.absolutePath)
                }
            }catch (e:Exception){
                obj.put(KEY_MSG, e.message)
                e.printStackTrace()
            }
        }
        if(ok){
            obj.put(KEY_TASK_STATUS, STATUS_OK)
        }else{
            obj.put(KEY_TASK_STATUS, STATUS_ERROR)
        }
        return obj.toString()
    }
    /**
     * Only createTime is set here. The handlers read uuid from the new task and use it as the map
     * key.
     */
    fun newTask():JsonTask{
        val json = JsonTask()
        json.createTime = System.currentTimeMillis()
        return json
    }
    /**
     * Returns "" for a missing path or a thrown exception, and otherwise File.parent of the given
     * path.
     */
    fun getParentDir(path:String):String{
        try{
            val f = File(path)
            if(!f.exists()){
                return ""
            }
            return f.parent
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }
    /**
     * Waits at most one millisecond per Future. Finished jobs log their savePath, and unfinished
     * ones throw TimeoutException, which is only printed.
     */
    fun logTasks(){
        for((k,v) in runningTasks){
            try{
                Log.i(TAG, "task:$k: "+ v.get(1, TimeUnit.MILLISECONDS).savePath)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    fun isExtractable(path:String):Boolean{
        return false
    }
    /**
     * Returns false when the source is missing. File.renameTo reports failure as false rather than
     * throwing, for example when the target lies on another filesystem.
     */
    fun renameFile(path:String, destAbs:String):Boolean{
        try{
            val file = File(path)
            if(!file.exists()){
                return false
            }
            return file.renameTo(File(destAbs))
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }
}
