/*
 * Builds lists of installed apps whose folders under Android/data or Android/obb pass a directory
 * check, and stores them in two process-wide caches keyed by package name. getAppList resolves the
 * base folder and passes it to getAppItemList. getAppItemList walks launcher apps first, then
 * every other installed application, and attaches any SAF document Uri that getPackageUriMap
 * derives from the saved left-menu entries. It sorts each group by label and writes the items into
 * androidDataCache or obbCache. refreshAppCaches runs the same scan for both folders in one pass
 * and only fills the caches, and findAndroidDataItem and findObbItem return nothing until one of
 * these scans has run.
 */
package app.garvarex

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import app.archive.PackageUtil
import app.copy.FileUtil2
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import com.tellevo.file.room.FileInfoDatabase
import filedb.LeftMenuFile
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Because this is an object, both cache maps are shared by every caller in the process, and
 * concurrent scans write into the same ConcurrentHashMaps.
 */
object SAFUtil {

    /**
     * Tag for the messages logged when a repeated path check finally succeeds.
     */
    const val TAG = "SAFUtil"

    /**
     * Mutable record for one package's folder. file and lastModified are only set when a base path
     * was known, and safUri is only set when hasSafUri is true.
     */
    class AppItem {
        var packageName: String? = null
        var label: String? = null
        /**
         * Milliseconds from File.lastModified. It stays 0 when no base path was given, and
         * File.lastModified itself returns 0 for a path that does not exist or cannot be read.
         */
        var lastModified: Long = 0
        var file: File? = null
        /**
         * Result of canAccessPath on the package folder. With a non-null base path, every item
         * that reaches a returned list or a cache has it set to true.
         */
        var accessible: Boolean = false
        /**
         * True for packages found through the launcher-activity query and false for those found in
         * the general installed-application pass.
         */
        var launcher: Boolean = false
        var hasSafUri: Boolean = false
        var safUri: Uri? = null
    }

    // 全局缓存Android/data应用列表
    val androidDataCache = ConcurrentHashMap<String, AppItem>()

    // 全局缓存Android/obb应用列表
    val obbCache = ConcurrentHashMap<String, AppItem>()

    /**
     * Hides cache entries that have no SAF Uri. A package that was scanned but matched no saved
     * document tree returns null, the same as an unknown or empty name.
     */
    fun findAndroidDataItem(pkg: String): AppItem? {
        if (TextUtils.isEmpty(pkg)) return null
        val item = androidDataCache[pkg]
        return if (item != null && item.hasSafUri) item else null
    }

    /**
     * Same rule as findAndroidDataItem, applied to obbCache.
     */
    fun findObbItem(pkg: String): AppItem? {
        if (TextUtils.isEmpty(pkg)) return null
        val item = obbCache[pkg]
        return if (item != null && item.hasSafUri) item else null
    }

    /**
     * The whole access test is FileUtil2.isDirectoryPath, so a package counts as accessible only
     * when its folder path reads back as a directory.
     */
    fun canAccessPath(absPath: String): Boolean {
        return FileUtil2.isDirectoryPath(absPath)
    }

    fun getAppItemList(
        ctx: Context,
        isAndroidData: Boolean,
        absPath: String?,
        myFileHasPermission:Boolean=false
    ): MutableList<AppItem> {
        // Holds the sorted launcher group; the sorted non-launcher group is appended after it, so
        // no launcher app ever sorts after a non-launcher one.
        val appList = ArrayList<AppItem>()

        // Obtain matched SAF URIs once
        val packageUriMap = getPackageUriMap(ctx, isAndroidData)

        val pm: PackageManager = ctx.packageManager
        // Collects every package already added. A package with several launcher activities yields
        // one item, and the second pass does not add launcher apps again.
        val processedPackages: MutableSet<String?> = HashSet()

        // 1. 优先处理有桌面图标的应用
        try {
            val launcherApps = PackageUtil.getLauncherActivities(pm)
            for (resolveInfo in launcherApps) {
                val packageName = resolveInfo.activityInfo.packageName
                // Only read inside the absPath != null branch. When absPath is null, every package
                // is kept with file null and accessible false.
                val path = "${absPath}/${packageName}"
                if (!processedPackages.contains(packageName)) {
                    val appItem = AppItem()
                    appItem.packageName = packageName
                    appItem.label = resolveInfo.activityInfo.loadLabel(pm).toString()
                    appItem.launcher = true
                    if (absPath != null) {
                        appItem.accessible = canAccessPath(path)
                        // On Android 11 and above a failed check is repeated up to nine more times
                        // and stops at the first success. The OR keeps a true result, so at most
                        // ten checks run, and the log records which attempt succeeded.
                        if (VersionUtils.isAtLeastAndroid11() && !appItem.accessible){
                            for (i in 1..9) {
                                appItem.accessible =
                                    appItem.accessible || canAccessPath(path)
                                if(appItem.accessible){
                                    Log.e(TAG, "getAppItemList33: ${i} ${path}", )
                                    break
                                }
                            }
                        }
                        // This continue also skips processedPackages.add, so a launcher app that
                        // fails here is examined again in the second pass as a non-launcher item.
                        if (!appItem.accessible) continue // 跳过无权限的应用
                        try {
                            val file = File(path)
                            appItem.file = file
                            appItem.lastModified = file.lastModified()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Matching is by exact package name against the keys that getPackageUriMap
                    // extracted from saved document ids.
                    val matched = packageUriMap.containsKey(packageName)
                    appItem.hasSafUri = matched
                    if (matched) {
                        appItem.safUri = packageUriMap.get(packageName)
                    }
                    appList.add(appItem)
                    processedPackages.add(packageName)
                }
            }
        } catch (e: Exception) {
            // An exception from the launcher query or from a label load ends this whole pass.
            // Items added before it are kept, and the second pass still runs.
            e.printStackTrace()
        }

        // 按应用名称排序
        if (appList.size > 1) {
            // compareBy uses case-sensitive String order, so "Zoo" sorts before "apple" because
            // uppercase letters come first. Labels come from toString(), so none are null.
            Collections.sort(appList, compareBy { it.label })
        }

        // 2. 处理其他应用
        val otherApps: MutableList<AppItem> = ArrayList()
        try {
            // Flag 0 lists every application visible to this app, launcher apps included. Those
            // already handled are skipped through processedPackages.
            val packageInfos = pm.getInstalledApplications(0)
            for (info in packageInfos) {
                val packageName = info.packageName
                val path = "${absPath}/${packageName}"
                if (processedPackages.contains(packageName)) continue

                val appItem = AppItem()
                appItem.packageName = packageName
                appItem.label = info.loadLabel(pm).toString()
                appItem.launcher = false
                if (absPath != null) {
                    appItem.accessible = canAccessPath(path)
                    if (VersionUtils.isAtLeastAndroid11() && !appItem.accessible){
                        for (i in 1..9) {
                            appItem.accessible =
                                appItem.accessible || canAccessPath(path)
                            if(appItem.accessible){
                                Log.e(TAG, "getAppItemList33 0: ${i} ${path}", )
                                break
                            }
                        }
                    }
                    // Same skip rule as in the launcher pass, and the skipped package is likewise
                    // not recorded.
                    if (!appItem.accessible) continue // 跳过无权限的应用
                    try {
                        val file = File(path)
                        appItem.file = file
                        appItem.lastModified = file.lastModified()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val matched = packageUriMap.containsKey(packageName)
                appItem.hasSafUri = matched
                if (matched) {
                    appItem.safUri = packageUriMap.get(packageName)
                }
                otherApps.add(appItem)
                processedPackages.add(packageName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 按应用名称排序
        if (otherApps.size > 1) {
            // Sorted separately so that the concatenation below keeps the launcher group first.
            Collections.sort(otherApps, compareBy { it.label })
        }

        // 合并结果
        appList.addAll(otherApps)

        if (!appList.isEmpty()) {
            for (info in appList) {
                if (isAndroidData) {
                    // Entries are added or replaced but never removed, so packages from earlier
                    // scans stay cached even if this scan no longer finds them. The "" + form
                    // turns a null name into the key "null".
                    androidDataCache.put("" + info.packageName, info)
                } else {
                    obbCache.put("" + info.packageName, info)
                }

            }
        }
        // Every item just written to the cache has a distinct package key, so the cache is at
        // least as large as the list here. The returned list then holds the cached instances for
        // the packages found by this scan only, in the launcher-first label order built above.
        if (isAndroidData) {
            if (androidDataCache.size >= appList.size) {
                // If another thread replaced an entry between the put and this read, the list
                // takes that thread's instance; the ?: fallback keeps the local item when the key
                // is gone.
                val ordered = appList.map { androidDataCache["" + it.packageName] ?: it }
                appList.clear()
                appList.addAll(ordered)
            }
        } else {
            if (obbCache.size >= appList.size) {
                val ordered = appList.map { obbCache["" + it.packageName] ?: it }
                appList.clear()
                appList.addAll(ordered)
            }
        }
        return appList
    }

    /**
     * 获取应用列表，结果同时写入缓存
     */
    fun getAppList(
        ctx: Context,
        isAndroidData: Boolean,
        myFileHasPermission:Boolean=false
    ): MutableList<AppItem> {
        // A null folder is passed through unchanged, which makes getAppItemList keep every
        // installed package without any path check.
        var basePath: String? = null
        if (isAndroidData) {
            basePath = FileUtil.getAndroidDataDir(ctx)
        } else {
            basePath = FileUtil.getObbRoot(ctx)
        }
        // The path goes through FileUtil.trimTrailingSlashes before getAppItemList appends "/" and
        // the package name to it.
        return getAppItemList(
            ctx, isAndroidData,
            if (basePath != null) FileUtil.trimTrailingSlashes(basePath) else basePath, myFileHasPermission
        )

    }


    /**
     * Runs the getAppItemList scan for Android/data and Android/obb in one walk over the package
     * lists and builds two items per package. Unlike getAppItemList, it keeps only accessible
     * items, so a null base folder adds nothing for that folder. It does not sort, and it returns
     * nothing; results reach callers only through the caches.
     */
    fun refreshAppCaches(ctx: Context, myFileHasPermission: Boolean = false) {
        val dataPathRaw = FileUtil.getAndroidDataDir(ctx)
        val dataPath: String? =
            if (dataPathRaw != null) FileUtil.trimTrailingSlashes(dataPathRaw) else dataPathRaw
        val obbPathRaw = FileUtil.getObbRoot(ctx)
        val obbPath: String? = if (obbPathRaw != null) FileUtil.trimTrailingSlashes(obbPathRaw) else obbPathRaw

        val dataAccessible: MutableList<AppItem> = ArrayList()
        val obbAccessible: MutableList<AppItem> = ArrayList()

        // Both maps are built before the scan. Each call reads all saved left-menu entries and may
        // call persistUriPermission, so this work happens twice.
        val dataUriMap = getPackageUriMap(ctx, true)
        val obbUriMap = getPackageUriMap(ctx, false)

        val pm: PackageManager = ctx.packageManager
        // The sets are kept separate because a package can pass the check under one folder and
        // fail it under the other. A package joins a set only when its item is kept.
        val processedDataPackages: MutableSet<String> = HashSet()
        val processedObbPackages: MutableSet<String> = HashSet()

        try {
            val launcherApps = PackageUtil.getLauncherActivities(pm)
            for (resolveInfo in launcherApps) {
                val activityInfo = resolveInfo.activityInfo
                val packageName = activityInfo.packageName
                // The label is loaded once and shared by the data item and the obb item of the
                // same package.
                val label: String = activityInfo.loadLabel(pm).toString()

                // Process for Android/data path
                val dataPackagePath = "${dataPath}/${packageName}"
                if (!processedDataPackages.contains(packageName)) {
                    val appItem = AppItem()
                    appItem.packageName = packageName
                    appItem.label = label
                    appItem.launcher = true
                    if (dataPath != null) {
                        appItem.accessible = canAccessPath(dataPackagePath)
                        if (VersionUtils.isAtLeastAndroid11() && !appItem.accessible){
                            for (i in 1..9) {
                                appItem.accessible =
                                    appItem.accessible || canAccessPath(dataPackagePath)
                                if(appItem.accessible){
                                    Log.e(TAG, "getAppListDataObb33: ${i} ${dataPackagePath}",)
                                    break
                                }
                            }
                        }
                        try {
                            val file = File(dataPackagePath)
                            appItem.file = file
                            appItem.lastModified = file.lastModified()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val matchedData = dataUriMap.containsKey(packageName)
                    appItem.hasSafUri = matchedData
                    if (matchedData) {
                        appItem.safUri = dataUriMap.get(packageName)
                    }
                    // Only accessible items are kept and marked processed, so a launcher app that
                    // fails here is rechecked in the second pass with launcher false.
                    if (appItem.accessible) {
                        dataAccessible.add(appItem)
                        processedDataPackages.add(packageName)
                    }
                }

                // Process for Android/obb path
                val obbPackagePath = "${obbPath}/${packageName}"
                if (!processedObbPackages.contains(packageName)) {
                    val appItem = AppItem()
                    appItem.packageName = packageName
                    appItem.label = label
                    appItem.launcher = true
                    if (obbPath != null) {
                        appItem.accessible = canAccessPath(obbPackagePath)
                        if (VersionUtils.isAtLeastAndroid11() && !appItem.accessible){
                            for (i in 1..9) {
                                appItem.accessible =
                                    appItem.accessible || canAccessPath(obbPackagePath)
                                if(appItem.accessible){
                                    Log.e(TAG, "getAppListDataObb33 Obb: ${i} ${obbPackagePath}",)
                                    break
                                }
                            }
                        }
                        try {
                            val file = File(obbPackagePath)
                            appItem.file = file
                            appItem.lastModified = file.lastModified()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val matchedObb = obbUriMap.containsKey(packageName)
                    appItem.hasSafUri = matchedObb
                    if (matchedObb) {
                        appItem.safUri = obbUriMap.get(packageName)
                    }
                    if (appItem.accessible) {
                        obbAccessible.add(appItem)
                        processedObbPackages.add(packageName)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception here ends the launcher pass for both folders at once. Items kept before
            // it remain, and the second pass still runs.
            e.printStackTrace()
        }

        // Handle other installed apps
        val otherDataApps: MutableList<AppItem> = ArrayList()
        val otherObbApps: MutableList<AppItem> = ArrayList()
        try {
            // Both folders are checked for each package, and each folder has its own processed
            // set.
            val packageInfos = pm.getInstalledApplications(0)
            for (info in packageInfos) {
                val packageName: String = info.packageName
                // Loaded even when both folders already processed this package, because the label
                // is read before either set is checked.
                val label: String = info.loadLabel(pm).toString()

                // Process for Android/data path
                val dataPackagePath = "${dataPath}/${packageName}"
                if (!processedDataPackages.contains(packageName)) {
                    val appItem = AppItem()
                    appItem.packageName = packageName
                    appItem.label = label
                    appItem.launcher = false
                    if (dataPath != null) {
                        appItem.accessible = canAccessPath(dataPackagePath)
                        if (VersionUtils.isAtLeastAndroid11() && !appItem.accessible){
                            for (i in 1..9) {
                                appItem.accessible =
                                    appItem.accessible || canAccessPath(dataPackagePath)
                                if(appItem.accessible){
                                    Log.e(TAG, "getAppListDataObb33 0: ${i} ${dataPackagePath}",)
                                    break
                                }
                            }
                        }
                        try {
                            val file = File(dataPackagePath)
                            appItem.file = file
                            appItem.lastModified = file.lastModified()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val matchedData = dataUriMap.containsKey(packageName)
                    appItem.hasSafUri = matchedData
                    if (matchedData) {
                        appItem.safUri = dataUriMap.get(packageName)
                    }
                    if (appItem.accessible) {
                        otherDataApps.add(appItem)
                        processedDataPackages.add(packageName)
                    }
                }

                // Process for Android/obb path
                val obbPackagePath = "${obbPath}/${packageName}"
                if (!processedObbPackages.contains(packageName)) {
                    val appItem = AppItem()
                    appItem.packageName = packageName
                    appItem.label = label
                    appItem.launcher = false
                    if (obbPath != null) {
                        appItem.accessible = canAccessPath(obbPackagePath)
                        if (VersionUtils.isAtLeastAndroid11() && !appItem.accessible){
                            for (i in 1..9) {
                                appItem.accessible =
                                    appItem.accessible || canAccessPath(obbPackagePath)
                                if(appItem.accessible){
                                    Log.e(TAG, "getAppListDataObb33 Obb 0: ${i} ${obbPackagePath}",)
                                    break
                                }
                            }
                        }
                        try {
                            val file = File(obbPackagePath)
                            appItem.file = file
                            appItem.lastModified = file.lastModified()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val matchedObb = obbUriMap.containsKey(packageName)
                    appItem.hasSafUri = matchedObb
                    if (matchedObb) {
                        appItem.safUri = obbUriMap.get(packageName)
                    }
                    if (appItem.accessible) {
                        otherObbApps.add(appItem)
                        processedObbPackages.add(packageName)
                    }
                }
            }
        } catch (e: Exception) {
            // As in the first pass, an exception ends the walk for both folders, and items
            // gathered so far are still cached.
            e.printStackTrace()
        }

        // Launcher items come first, with no sorting; these lists only feed the caches, which keep
        // no order.
        dataAccessible.addAll(otherDataApps)
        obbAccessible.addAll(otherObbApps)

        // Update caches, then clear the local lists
        if (!dataAccessible.isEmpty()) {
            // Same add-or-replace rule as getAppItemList: stale packages are not evicted, and a
            // later scan's instance replaces an earlier one.
            for (info in dataAccessible) {
                androidDataCache.put("" + info.packageName, info)
            }
        }
        if (!obbAccessible.isEmpty()) {
            for (info in obbAccessible) {
                obbCache.put("" + info.packageName, info)
            }
        }
        // With no removals in between, the cache holds at least one key per package in the list,
        // since the processed sets rule out duplicates. The local list is then emptied, and the
        // item instances live on in the cache.
        if (androidDataCache.size >= dataAccessible.size) {
            dataAccessible.clear()
        }
        if (obbCache.size >= obbAccessible.size) {
            obbAccessible.clear()
        }
    }

    /**
     * 从Android/data或Android/obb下的文档ID中取出包名（第一级目录名）
     */
    fun getPackageNameFromDocId(docId: String?): String? {
        // Only the two exact prefixes are recognised, and anything else returns null. Once the
        // prefix is removed and trimSlashesOnce has run, the text is cut at its first remaining
        // '/', so only the first folder level is returned.
        val isData = docId != null && docId.startsWith("primary:Android/data")
        val isObb = docId != null && docId.startsWith("primary:Android/obb")
        if (docId != null && (isData || isObb)) {
            val packagePart = docId.substring(
                if (isData) "primary:Android/data".length else "primary:Android/obb".length
            )
            // An id equal to the prefix itself leaves an empty remainder and returns null.
            if (!TextUtils.isEmpty(packagePart)) {
                var packageName = FileUtil.trimSlashesOnce(packagePart)
                if (!TextUtils.isEmpty(packageName)) {
                    // Deeper ids keep only the first segment, so a file inside a package folder
                    // still maps to that package.
                    if (packageName.contains("/")) {
                        packageName = packageName.substring(0, packageName.indexOf('/'))
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        return packageName
                    }
                }
            }
        }
        return null
    }

    /**
     * Build a map of packageName -> SAF document Uri for the given mode
     * (Android/data or Android/obb) from the saved left menu entries.
     */
    @SuppressLint("UseKtx")
    fun getPackageUriMap(ctx: Context, isAndroidData: Boolean): HashMap<String, Uri> {
        // Only the map that matches isAndroidData is ever filled; the other stays empty and is
        // discarded.
        val dataMap: HashMap<String, Uri> = HashMap()
        val obbMap: HashMap<String, Uri> = HashMap()

        val files: List<LeftMenuFile>
        try {
            // A database failure returns an empty map, and every AppItem in that scan then gets
            // hasSafUri false.
            files = FileInfoDatabase.Companion.getInstance(ctx).leftMenuFileDao().getAll()
        } catch (e: Exception) {
            e.printStackTrace()
            return if (isAndroidData) dataMap else obbMap
        }

        for (lmf in files) {
            // An exception while parsing yields null, and ?: continue skips that entry.
            val uri = try {
                Uri.parse(lmf.path)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: continue

            // 确保有权限访问这个URI
            try {
                // An entry with no persisted permission gets one attempt to persist it and is
                // skipped if that attempt fails. An exception from either call is only logged, and
                // the entry is still processed.
                if (!DocumentViewModel.hasPersistedPermission(ctx, uri)) {
                    // 尝试获取权限
                    if (!DocumentViewModel.persistUriPermission(ctx, uri)) {
                        // 如果没有权限且无法获取权限，跳过这个URI
                        continue
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 查询权限时出错，仍继续处理这个URI
            }

            // A null document id matches neither branch below, so the entry adds nothing.
            val documentId = DocumentViewModel.getDocumentId(ctx, uri)
            if (isAndroidData && documentId != null && documentId.startsWith("primary:Android/data")) {
                // 获取包名部分
                val packagePart =
                    documentId.substring("primary:Android/data".length)
                if (!TextUtils.isEmpty(packagePart)) {
                    val packageName = FileUtil.trimSlashesOnce(packagePart)
                    // Unlike getPackageNameFromDocId, any id that points below the package folder
                    // is rejected here, and AppUtil.isValidAppPath must also accept the name. When
                    // two entries name the same package, the later one's Uri wins.
                    if (!TextUtils.isEmpty(packageName) && !packageName.contains("/") && AppUtil.isValidAppPath(
                            packageName
                        )
                    ) {
                        dataMap.put(packageName, uri)
                    }
                }
            }
            // Same extraction as the data branch, applied to obb ids; only one of the two branches
            // can run per call.
            if (!isAndroidData && documentId != null && documentId.startsWith("primary:Android/obb")) {
                // 获取包名部分
                val packagePart =
                    documentId.substring("primary:Android/obb".length)
                if (!TextUtils.isEmpty(packagePart)) {
                    val packageName = FileUtil.trimSlashesOnce(packagePart)
                    if (!TextUtils.isEmpty(packageName) && !packageName.contains("/") && AppUtil.isValidAppPath(
                            packageName
                        )
                    ) {
                        obbMap.put(packageName, uri)
                    }
                }
            }
        }

        if (isAndroidData) {
            return dataMap
        } else {
            return obbMap
        }
    }

    /**
     * Checks for a persisted grant on this app's own Android/data folder by passing
     * "primary:Android/data/" plus its package name to DocumentViewModel.hasPersistedAccess.
     * Callers must run on API 29 or higher.
     */
    @RequiresApi(29)
    fun hasAndroidDataAccess(ctx: Context): Boolean {
        val androidDataBasePath = "primary:Android/data/"
        val androidDataPath = androidDataBasePath + ctx.getPackageName()
        return DocumentViewModel.hasPersistedAccess(ctx, androidDataPath)
    }
}
