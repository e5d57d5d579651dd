package app.garvarex

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * The installed apps as entries of Android/data or Android/obb: each app's folder there, and
 * whether a persisted SAF grant exists on that folder (needed to list it from Android 11 on).
 */
object AppModel {

    class AppInfo(
        val packageName: String,
        val label: String?,
        val isSystem: Boolean,
        /** The app is disabled. */
        val isHidden: Boolean,
        val file: File?,
        val lastModified: Long,
        /** The folder can be read directly (no SAF needed). */
        val accessible: Boolean,
        @get:JvmName("hasSafUri") val hasSafUri: Boolean,
        /** The tree uri of the folder when hasSafUri. */
        val safUri: Uri?
    )

    /**
     * One entry per installed package. path is the Android/data (or obb) folder to use, by default
     * the one on primary storage; labels are loaded only when asked for.
     */
    @JvmStatic
    @JvmOverloads
    fun getAppItemList(context: Context, isAndroidData: Boolean, path: String?, loadLabels: Boolean = true): List<AppInfo> {
        val root = if (!path.isNullOrEmpty()) File(path)
        else File(Environment.getExternalStorageDirectory(), if (isAndroidData) "Android/data" else "Android/obb")
        val volumeId = root.absolutePath.let { p ->
            if (p.startsWith(Environment.getExternalStorageDirectory().absolutePath)) "primary"
            else p.removePrefix("/storage/").substringBefore('/')
        }
        val docIdPrefix = volumeId + if (isAndroidData) ":Android/data/" else ":Android/obb/"
        val pm = context.packageManager
        val result = ArrayList<AppInfo>()
        for (pi in pm.getInstalledPackages(0)) {
            val ai = pi.applicationInfo ?: continue
            val dir = File(root, pi.packageName)
            val docId = docIdPrefix + pi.packageName
            val hasSaf = DocumentViewModel.hasPersistedAccess(context, docId)
            val modified = dir.lastModified()
            result.add(
                AppInfo(
                    pi.packageName,
                    if (loadLabels) ai.loadLabel(pm).toString() else null,
                    (ai.flags and ApplicationInfo.FLAG_SYSTEM) != 0,
                    !ai.enabled,
                    dir,
                    if (modified > 0) modified else pi.lastUpdateTime,
                    dir.canRead(),
                    hasSaf,
                    if (hasSaf) DocumentViewModel.buildUri(docId, true) else null
                )
            )
        }
        return result
    }
    /** The Android/data entry of one installed package on primary storage, else null. */
    fun findAndroidDataItem(packageName: String?): AppInfo? =
        getAppItemList(com.tellevo.file.vFISHv.getInstance(), true, null, false).firstOrNull { it.packageName == packageName }

    /** The Android/obb entry of one installed package on primary storage, else null. */
    fun findObbItem(packageName: String?): AppInfo? =
        getAppItemList(com.tellevo.file.vFISHv.getInstance(), false, null, false).firstOrNull { it.packageName == packageName }

    /** The package named by a document id under Android/data or Android/obb (the segment after it), else null. */
    @JvmStatic
    fun findPackageName(docId: String?): String? {
        if (docId == null) return null
        for (marker in arrayOf("Android/data/", "Android/obb/")) {
            val start = docId.indexOf(marker)
            if (start < 0) continue
            val name = docId.substring(start + marker.length).substringBefore('/')
            return if (name.isEmpty()) null else name
        }
        return null
    }
}
