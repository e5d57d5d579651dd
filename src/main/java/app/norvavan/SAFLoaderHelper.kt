/*
 * Resolves Storage Access Framework document ids and file paths against the tree URIs stored in
 * the left-menu database, then opens, describes or lists the documents under them. The four lookup
 * methods each scan the stored entries and take a persisted permission where one is missing. They
 * use the first tree whose root document id equals, or is a path ancestor of, the requested id.
 * The leftover suffix is then walked one segment at a time with DocumentFile.findFile. When a walk
 * stalls at the primary Android folder, its data or obb subfolder is opened as a tree of its own.
 * Path helpers map Android/data and Android/obb paths to document ids, drive DirectoryTraverser
 * for refreshes and size statistics, and FileSAF.toJson turns one entry into a JSON object.
 */
package app.norvavan

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import app.copy.FileUtil2
import app.model.GreenDaoManager
import app.garvarex.DirectoryTraverser
import app.garvarex.DocumentViewModel
import cn.talbetor.common.AppFolderRegistry
import cn.talbetor.common.FileUtil
import cn.talbetor.common.HtmlTextFormatter
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.AppInfoDao
import com.tellevo.file.R
import com.tellevo.file.room.FileInfoDatabase
import com.tellevo.file.vFISHv
import filedb.LeftMenuFile
import org.json.JSONException
import org.json.JSONObject
import androidx.documentfile.provider.DocumentFile
import androidx.annotation.RequiresApi
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps no state. Every method in the object takes its Context as an argument, except canUseSaf,
 * which gets it from vFISHv.getInstance().
 */
@RequiresApi(21)
object SAFLoaderHelper {
    const val TAG: String = "SAFLoaderHelper"

    // Walks up the document id and maps every path below BASE_ROOT to its document id.
    fun mapChildDocIds(docId: String?, BASE_ROOT: String): HashMap<String, String> {
        // Example, if docIdToPath returned "/r/A/B/C" for "primary:A/B/C" and BASE_ROOT were
        // "/r/A": the map gets "/r/A/B/C" and "/r/A/B", and the loop stops at "/r/A" without
        // adding it.
        val result = HashMap<String, String>()

        var current: String? = docId
        // An id with no '/' is never converted, so a top-level id such as "primary:A" ends the
        // walk.
        while (current != null && current.contains('/')) {
            val path: String? = DocumentViewModel.docIdToPath(current)
            if (!TextUtils.isEmpty(path)) {
                // Paths outside BASE_ROOT are skipped but the walk still climbs. BASE_ROOT itself
                // is never a key.
                if (path!!.startsWith(BASE_ROOT) && BASE_ROOT != path) {
                    result[path] = current
                }
            }

            // If no ancestor maps to BASE_ROOT, the loop runs on until the id has no '/'.
            if (BASE_ROOT == path) {
                break
            }

            val idx = current.lastIndexOf('/')
            // Drops the last segment and strips surrounding slashes. For example, "primary:A/B/C"
            // becomes "primary:A/B".
            current = current.substring(0, idx).trim('/')
        }

        return result
    }

    /**
     * Returns null when idDoc is null, the table is empty or no stored tree covers idDoc. Example:
     * with tree id "primary:Android" and idDoc "primary:Android/data/x.txt", sub is "/data/x.txt"
     * and is opened under that tree.
     */
    fun openContentByDocId(ctx: Context, idDoc: String?): FileContentSAF? {
        // The stored entries are read again on every call.
        val fileList: List<LeftMenuFile>? =
            FileInfoDatabase.getDatabase(ctx).leftMenuFileDao().getAll()

        if (fileList != null && !fileList.isEmpty()) {
            for (item in fileList) {
                val path = item.path
                var treeUri: Uri?

                try {
                    // Each entry's path is used as a tree URI string.
                    treeUri = Uri.parse(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    treeUri = null
                }

                try {
                    // A tree is skipped only when it has no persisted permission and taking one
                    // fails.
                    if (treeUri == null || !DocumentViewModel.hasPersistedPermission(ctx, treeUri)) {
                        if (!DocumentViewModel.persistUriPermission(ctx, treeUri!!)) {
                            continue
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val docId = DocumentViewModel.getDocumentId(ctx, treeUri!!, null)
                // Requiring "$docId/" means "primary:Android2" is not taken as lying under
                // "primary:Android".
                if (idDoc != null && docId != null && (idDoc == docId || idDoc.startsWith("$docId/"))) {
                    // The suffix keeps its leading slash. The callee trims it.
                    val sub = idDoc.substring(docId.length)
                    Log.e(
                        "SAFLoaderHelper",
                        "docId:$docId idDoc:$idDoc$path sub:$sub"
                    )
                    // Only the first covering tree is used, so when stored trees nest, the order
                    // from getAll decides.
                    return openContentByUri(ctx, treeUri, idDoc, sub)
                }
            }
        }
        return null
    }

    /**
     * Uses the same tree matching as openContentByDocId, but returns metadata from getFileInfo
     * instead of a stream. It also works for directories.
     */
    fun findFileByDocId(ctx: Context, idDoc: String?): FileSAF? {
        val fileList: List<LeftMenuFile>? =
            FileInfoDatabase.getDatabase(ctx).leftMenuFileDao().getAll()

        if (fileList != null && !fileList.isEmpty()) {
            for (item in fileList) {
                val path = item.path
                var treeUri: Uri?

                try {
                    treeUri = Uri.parse(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    treeUri = null
                }

                try {
                    if (treeUri == null || !DocumentViewModel.hasPersistedPermission(ctx, treeUri)) {
                        if (!DocumentViewModel.persistUriPermission(ctx, treeUri!!)) {
                            continue
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val docId = DocumentViewModel.getDocumentId(ctx, treeUri!!, null)
                if (idDoc != null && docId != null && (idDoc == docId || idDoc.startsWith("$docId/"))) {
                    val sub = idDoc.substring(docId.length)
                    Log.e(
                        "SAFLoaderHelper",
                        "docId:$docId idDoc:$idDoc$path sub:$sub"
                    )
                    return getFileInfo(ctx, treeUri, sub)
                }
            }
        }
        return null
    }

    /**
     * Returns null for directories, including the tree root when sub is empty. If the final name
     * is not found, df stays on its parent directory, so the isDirectory check also returns null.
     * The returned stream is open, and the caller must close it.
     */
    fun openContentByUri(ctx: Context, uri: Uri, docId: String, sub: String): FileContentSAF? {
        // A tree URI that DocumentFile cannot wrap is treated like a missing tree.
        var df: DocumentFile? = try {
            DocumentFile.fromTreeUri(ctx, uri)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (df != null) {
            // Example: "/data/com.x/f.txt" becomes ["data", "com.x", "f.txt"]. The first two are
            // walked as folders and "f.txt" is looked up last.
            val relativePath = sub.trim('/')
            if (relativePath.contains('/')) {
                val split: List<String> = relativePath.split('/')
                val realName = split[split.size - 1]
                // All segments except the last must resolve to folders. The first one that cannot
                // be found ends the walk, unless the Android fallback below applies.
                for (segment in split.subList(0, split.size - 1)) {
                    val next = df!!.findFile(segment)
                    if (next != null) {
                        df = next
                        continue
                    }
                    // findFile failed, so check whether the current folder is the primary Android
                    // folder, whose data and obb children are opened directly.
                    val treeUri = df.getUri()
                    // The Android folder cannot list data/obb, so open them as trees of their own.
                    if ("primary:Android" == DocumentViewModel.getDocumentId(ctx, treeUri, null)) {
                        val androidDf: DocumentFile?
                        if ("data" == segment) {
                            Log.e("SAFLoaderHelper", "ANDROID data ==============")
                            // Builds a URI for the data folder within the same tree grant and
                            // wraps it as a DocumentFile. The walk then continues from there.
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                treeUri, "primary:Android/data"
                            )
                            androidDf = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (androidDf == null) {
                                return null
                            }
                        } else {
                            if ("" != segment) {
                                return null
                            }
                            Log.e("SAFLoaderHelper", "ANDROID obb ==============")
                            // Same fallback as for data, but for the obb folder.
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                treeUri, "primary:Android/obb"
                            )
                            androidDf = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (androidDf == null) {
                                return null
                            }
                        }
                        // The next segment is looked up inside the data or obb folder that was
                        // just opened.
                        df = androidDf
                    } else {
                        // A missing folder outside the Android folder means the path cannot be
                        // resolved.
                        return null
                    }
                }

                // A missing last name does not return here. It falls through to the directory
                // check.
                val last = df!!.findFile(realName)
                if (last != null) {
                    df = last
                }
            } else if (!TextUtils.isEmpty(relativePath)) {
                val found = df!!.findFile(relativePath)
                if (found != null) {
                    df = found
                }
            }

            // Directories cannot be opened as content.
            if (df!!.isDirectory()) {
                return null
            }
            // ContentResolver.openInputStream throws FileNotFoundException instead of returning
            // null when the document cannot be opened, and that exception leaves this method.
            val ins = ctx.contentResolver.openInputStream(df.getUri())
            // docId is the id the caller asked for, not one read back from df. length() gives 0
            // when the size is unknown.
            return FileContentSAF(docId, df.getType(), df.getName(), ins, df.length())
        }

        return null
    }

    /**
     * Walks like openContentByUri, but returns null when the last name is missing. A
     * single-segment path also gets the Android data fallback. With an empty sub it describes the
     * tree root itself.
     */
    private fun getFileInfo(ctx: Context, treeUri: Uri, sub: String): FileSAF? {
        var df: DocumentFile? = try {
            DocumentFile.fromTreeUri(ctx, treeUri)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (df != null) {
            val relativePath = sub.trim('/')
            if (relativePath.contains('/')) {
                val split: List<String> = relativePath.split('/')
                val realName = split[split.size - 1]

                for (segment in split.subList(0, split.size - 1)) {
                    val next = df!!.findFile(segment)
                    if (next != null) {
                        df = next
                        continue
                    }
                    val segmentUri = df.getUri()
                    // Checks the document id of the folder where the walk stalled, not of the tree
                    // root.
                    if ("primary:Android" == DocumentViewModel.getDocumentId(ctx, segmentUri, null)) {
                        val androidDf: DocumentFile?
                        if ("data" == segment) {
                            Log.e("SAFLoaderHelper", "ANDROID data ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                segmentUri, "primary:Android/data"
                            )
                            androidDf = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (androidDf == null) {
                                return null
                            }
                        } else {
                            if ("" != segment) {
                                return null
                            }
                            Log.e("SAFLoaderHelper", "ANDROID obb ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                segmentUri, "primary:Android/obb"
                            )
                            androidDf = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (androidDf == null) {
                                return null
                            }
                        }
                        df = androidDf
                    } else {
                        return null
                    }
                }

                val last = df!!.findFile(realName)
                if (last != null) {
                    df = last
                } else {
                    // Unlike openContentByUri, an unresolved final name is an error here.
                    return null
                }
            } else if (!TextUtils.isEmpty(relativePath)) {
                val found = df!!.findFile(relativePath)
                if (found == null) {
                    // With a single segment, the stalled folder is the tree root, so the tree's
                    // own id is checked.
                    if ("primary:Android" == DocumentViewModel.getDocumentId(ctx, treeUri, null)) {
                        if ("data" == relativePath) {
                            Log.e("SAFLoaderHelper", "ANDROID data ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                treeUri, "primary:Android/data"
                            )
                            val dataDf: DocumentFile? = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (dataDf != null) {
                                df = dataDf
                            }
                        } else if ("" == relativePath) {
                            Log.e("SAFLoaderHelper", "ANDROID obb ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                treeUri, "primary:Android/obb"
                            )
                            val obbDf: DocumentFile? = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (obbDf != null) {
                                df = obbDf
                            }
                        } else {
                            // Any other missing name under the Android folder resolves to null.
                            return null
                        }
                    } else {
                        // A missing single name outside the Android folder resolves to null.
                        return null
                    }
                } else {
                    df = found
                }
            }

            val fileUri = df!!.getUri()
            // The result records treeUri as its base, even when df came from a data or obb
            // subtree.
            return FileSAF(
                fileUri,
                DocumentViewModel.resolvePath(ctx, df.getUri()),
                df.getName(),
                df.getType(),
                df.length(),
                df.lastModified(),
                df.isDirectory(),
                df.canRead(),
                df.canWrite(),
                df.isVirtual(),
                treeUri
            )
        }
        return null
    }

    /**
     * Returns null when no stored tree covers idDoc. When a tree matches but the path does not
     * resolve, the callee returns an empty list instead.
     */
    fun listFilesByDocId(ctx: Context, idDoc: String?): List<FileSAF>? {
        val fileList: List<LeftMenuFile>? =
            FileInfoDatabase.getDatabase(ctx).leftMenuFileDao().getAll()

        if (fileList != null && !fileList.isEmpty()) {
            for (item in fileList) {
                val path = item.path
                var treeUri: Uri?

                try {
                    treeUri = Uri.parse(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    treeUri = null
                }

                try {
                    if (treeUri == null || !DocumentViewModel.hasPersistedPermission(ctx, treeUri)) {
                        if (!DocumentViewModel.persistUriPermission(ctx, treeUri!!)) {
                            continue
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val docId = DocumentViewModel.getDocumentId(ctx, treeUri!!, null)
                if (idDoc != null && docId != null && (idDoc == docId || idDoc.startsWith("$docId/"))) {
                    val sub = idDoc.substring(docId.length)
                    Log.e(
                        "SAFLoaderHelper",
                        "docId:$docId idDoc:$idDoc$path sub:$sub"
                    )
                    // Lists the children of the folder that the remaining suffix names under the
                    // matched tree.
                    return listFileInfos(ctx, treeUri, sub)
                }
            }
        }
        return null
    }

    /**
     * Every segment is walked as a folder, the last one included, because the target itself is the
     * directory to list. Any failure returns the list empty rather than null.
     */
    fun listFileInfos(ctx: Context, uri: Uri, sub: String): List<FileSAF> {
        Log.e("SAFLoaderHelper", "uri:$uri  sub:$sub")
        val result: MutableList<FileSAF> = ArrayList()

        var df: DocumentFile? = try {
            DocumentFile.fromTreeUri(ctx, uri)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (df != null) {
            val relativePath = sub.trim('/')
            if (relativePath.contains('/')) {
                // Example: "data/com.x/cache" walks data, then com.x, then cache, and lists the
                // children of cache.
                val dirs: List<String> = relativePath.split('/')

                for (segment in dirs) {
                    val next = df!!.findFile(segment)
                    if (next != null) {
                        df = next
                        continue
                    }
                    val treeUri = df.getUri()
                    if ("primary:Android" == DocumentViewModel.getDocumentId(ctx, treeUri, null)) {
                        if ("data" == segment) {
                            Log.e("SAFLoaderHelper", "ANDROID data ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                treeUri, "primary:Android/data"
                            )
                            // df is replaced here. If opening fails it becomes null, and the code
                            // falls through to the empty return below.
                            df = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (df != null) {
                                continue
                            }
                        } else if ("" == segment) {
                            Log.e("SAFLoaderHelper", "ANDROID obb ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                treeUri, "primary:Android/obb"
                            )
                            df = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (df != null) {
                                continue
                            }
                        }
                    }
                    // Reached when a segment is missing and the Android fallback did not apply or
                    // failed.
                    return result
                }
            } else if (!TextUtils.isEmpty(relativePath)) {
                val found = df!!.findFile(relativePath)
                if (found == null) {
                    if ("primary:Android" == DocumentViewModel.getDocumentId(ctx, uri, null)) {
                        if ("data" == relativePath) {
                            Log.e("SAFLoaderHelper", "ANDROID data ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                uri, "primary:Android/data"
                            )
                            val dataDf: DocumentFile? = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (dataDf != null) {
                                df = dataDf
                            }
                        } else if ("" == relativePath) {
                            Log.e("SAFLoaderHelper", "ANDROID obb ==============")
                            val dataUri = DocumentsContract.buildDocumentUriUsingTree(
                                uri, "primary:Android/obb"
                            )
                            val obbDf: DocumentFile? = try {
                                DocumentFile.fromTreeUri(ctx, dataUri)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            if (obbDf != null) {
                                df = obbDf
                            }
                        } else {
                            // A missing single name under the Android folder that is not data
                            // gives an empty list.
                            return result
                        }
                    } else {
                        return result
                    }
                } else {
                    df = found
                }
            }

            // Only direct children are listed. Nothing below them is visited.
            val children = df!!.listFiles()
            if (children != null) {
                for (child in children) {
                    // Each child is tagged with the tree URI passed in as its base, not with any
                    // data or obb subtree.
                    result.add(
                        FileSAF(
                            child.getUri(),
                            DocumentViewModel.resolvePath(ctx, child.getUri()),
                            child.getName(),
                            child.getType(),
                            child.length(),
                            child.lastModified(),
                            child.isDirectory(),
                            child.canRead(),
                            child.canWrite(),
                            child.isVirtual(),
                            uri
                        )
                    )
                }
            }
        }
        return result
    }

    /**
     * Returns null when the URI cannot be wrapped and no base can be derived.
     */
    fun getBaseUri(ctx: Context, uri: Uri): Uri? {
        var baseUri: Uri? = null

        val df: DocumentFile? = try {
            DocumentFile.fromTreeUri(ctx, uri)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // Uses the parent DocumentFile's URI when the wrapper has a parent.
        val parent = df?.getParentFile()
        if (parent != null) {
            baseUri = parent.getUri()
        }

        if (baseUri == null) {
            try {
                val uriString = uri.toString()
                if (uriString.contains("")) {
                    val base = uriString.substring(0, uriString.lastIndexOf(""))
                    baseUri = Uri.parse(base)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return baseUri
    }

    /**
     * Does nothing for paths outside Android/data and Android/obb, or when no stored tree covers
     * the resulting id. Otherwise it walks the folder's children through a new DirectoryTraverser.
     */
    fun refreshDirectory(ctx: Context, path: String) {
        val docId = toAndroidDocId(ctx, path)
        if (docId != null) {
            val baseUri = findUriByDocId(ctx, docId)
            if (baseUri != null) {
                // DocumentsContract builds the URI for listing the children of docId under the
                // granted tree.
                val docUri = DocumentsContract.buildChildDocumentsUriUsingTree(baseUri, docId)
                // Uses startWalk. getDirStatsJson instead calls walk and reads the results right
                // after it returns.
                DirectoryTraverser(ctx, listOf(docUri), null, false).startWalk()
            }
        }
    }

    /**
     * True when targetPath equals "<Android data dir>/<package>" or starts with the prefix that
     * HtmlTextFormatter.format builds from those parts plus a trailing slash. A null targetPath
     * gives false.
     */
    fun isAppPrivatePath(ctx: Context, targetPath: String?): Boolean {
        var primary = FileUtil.getAndroidDataDir(ctx)
        if (primary != null) {
            // Repeated slashes are collapsed so the comparison matches the single-slash form.
            primary = FileUtil.trimRepeatedSlashes(primary)
        }

        val pkg = ctx.packageName
        return targetPath != null && (targetPath == "$primary/$pkg" || targetPath.startsWith(
            HtmlTextFormatter.format(primary, "/", pkg, "/")
        ))
    }

    /**
     * Same test as isAppPrivatePath, but against the secondary storage path from FileUtil.
     */
    fun isExternalAppPath(ctx: Context, targetPath: String?): Boolean {
        var external = FileUtil.getSecondaryStoragePath(ctx)
        if (external != null) {
            external = FileUtil.trimRepeatedSlashes(external)
        }

        val pkg = ctx.packageName
        return targetPath != null && (targetPath == "$external/$pkg" || targetPath.startsWith(
            HtmlTextFormatter.format(external, "/", pkg, "/")
        ))
    }

    /**
     * True if either the Android data check or the secondary storage check accepts the path.
     */
    fun isAppOwnedPath(ctx: Context, targetPath: String?): Boolean {
        if (isAppPrivatePath(ctx, targetPath)) {
            return true
        } else {
            return isExternalAppPath(ctx, targetPath)
        }
    }

    @JvmStatic
    fun canUseSaf(targetPath: String?): Boolean {
        // Always false below Android 11. On 11 and later, the app's own folders are excluded, and
        // the result is true only for children of Android/data or Android/obb.
        if (VersionUtils.isAtLeastAndroid11()) {
            val ctx: Context = vFISHv.getInstance()
            if (VersionUtils.isAtLeastAndroid8() && isAppOwnedPath(ctx, targetPath)) {
                return false
            }

            return FileUtil2.isAndroidDataChild(targetPath, ctx) || FileUtil2.isAndroidObbChild(targetPath, ctx)
        } else {
            return false
        }
    }

    @RequiresApi(30)
    fun toAndroidDocId(ctx: Context, targetPath: String): String? {
        if (FileUtil2.isAndroidDataChild(targetPath, ctx)) {
            // 13 is the length of "/Android/data". For example, "/s/Android/data/com.x/f" gives
            // rel "/com.x/f" and the id "primary:Android/data/com.x/f".
            val rel = targetPath.substring(targetPath.indexOf("/Android/data") + 13)
            val docId = "primary:Android/data$rel"
            DocumentViewModel.hasPersistedAccess(ctx, "primary:Android/data")
            return docId
        } else if (FileUtil2.isAndroidObbChild(targetPath, ctx)) {
            // 12 is the length of "/Android/obb", so "/s/Android/obb/com.x" gives
            // "primary:Android/obb/com.x".
            val rel = targetPath.substring(targetPath.indexOf("/Android/obb") + 12)
            val docId = "primary:Android/obb$rel"
            DocumentViewModel.hasPersistedAccess(ctx, "primary:Android/obb")
            return docId
        } else {
            return null
        }
    }

    /**
     * Uses the same matching as the other lookups, but returns the tree URI itself. idDoc is
     * non-null here, so only docId needs a null check.
     */
    fun findUriByDocId(ctx: Context, idDoc: String): Uri? {
        val fileList: List<LeftMenuFile>? =
            FileInfoDatabase.getDatabase(ctx).leftMenuFileDao().getAll()

        if (fileList != null && !fileList.isEmpty()) {
            for (item in fileList) {
                val path = item.path
                var treeUri: Uri?

                try {
                    treeUri = Uri.parse(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    treeUri = null
                }

                try {
                    if (treeUri == null || !DocumentViewModel.hasPersistedPermission(ctx, treeUri)) {
                        if (!DocumentViewModel.persistUriPermission(ctx, treeUri!!)) {
                            continue
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val docId = DocumentViewModel.getDocumentId(ctx, treeUri!!, null)
                if (docId != null && (idDoc == docId || idDoc.startsWith("$docId/"))) {
                    // sub is computed only for the log line.
                    val sub = idDoc.substring(docId.length)
                    Log.e(
                        "SAFLoaderHelper",
                        "docId:$docId idDoc:$idDoc$path sub:$sub"
                    )
                    return treeUri
                }
            }
        }
        return null
    }

    /**
     * targets are encoded hashes of paths. Only those that decode to Android/data or Android/obb
     * paths are counted. The method always returns a JSON string, with totals plus one "sizes"
     * entry per counted target, keyed by the original hash.
     */
    fun getDirStatsJson(ctx: Context, targets: Set<String>): String? {
        val androidDocIdMap = HashMap<String, String>(targets.size)

        for (target in targets) {
            val androidDoc = toAndroidDocId(ctx, UrlSafeBase64.decodeHash(target))
            if (androidDoc != null) {
                // When two hashes decode to the same document id, only the later one is kept, so
                // that folder is counted once.
                androidDocIdMap[androidDoc] = target
            }
        }

        val root = JSONObject()
        val dirsObj = JSONObject()

        var dirCnt: Long = 0
        var fileCnt: Long = 0
        var totalSize: Long = 0

        for (docId in androidDocIdMap.keys) {
            val js = JSONObject()
            // Targets with no granted tree are left out of both the per-folder entries and the
            // totals.
            val baseUri = findUriByDocId(ctx, docId) ?: continue

            val docUri = DocumentsContract.buildChildDocumentsUriUsingTree(baseUri, docId)
            val visitor = DirectoryTraverser(ctx, listOf(docUri), null, false)
            // walk is called synchronously. The lists read below are valid only after it returns.
            visitor.walk()
            val allFiles = visitor.allFileList
            val pendingDirs = visitor.pendingDirs
            val folderInThread = visitor.folderInThread
            var dirSize: Long = 0
            var latestModified: Long = 0

            for (info in allFiles) {
                dirSize += info.size
                val modified = info.modTime
                if (modified > latestModified) {
                    latestModified = modified
                }
            }

            // The folder count is the sum of the traverser's pendingDirs and folderInThread sizes.
            val dirCount = pendingDirs.size.toLong() + folderInThread.size
            val fileCount = allFiles.size
            dirCnt += dirCount
            totalSize += dirSize
            fileCnt += fileCount.toLong()

            try {
                js.put("dirCnt", dirCount)
                js.put("fileCnt", fileCount)
                js.put("size", dirSize)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            dirsObj.put("" + androidDocIdMap[docId], js)
        }

        try {
            root.put("dirCnt", dirCnt)
            root.put("fileCnt", fileCnt)
            root.put("size", totalSize)
            root.put("sizes", dirsObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return root.toString()
    }

    fun reservedA() {
    }

    fun reservedB() {
    }

    fun reservedC() {
    }

    fun reservedD() {
    }

    fun reservedE() {
    }

    fun reservedF() {
    }

    /**
     * Holds an open stream from openContentByUri, and the holder must close it. docId is the
     * requested id, and length is 0 when the size is unknown.
     */
    data class FileContentSAF(
        var docId: String,
        var mime: String?,
        var name: String?,
        var inputStream: InputStream?,
        var length: Long
    )

    /**
     * One SAF document as returned by getFileInfo or listFileInfos. abs is the resolved path,
     * which can be null, and baseUri is the tree it was reached through.
     */
    data class FileSAF(
        var uri: Uri,
        var abs: String?,
        var name: String?,
        var mime: String?,
        var length: Long?,
        var lastModified: Long?,
        var isDir: Boolean,
        var canRead: Boolean,
        var canWrite: Boolean,
        var isVirtual: Boolean,
        var baseUri: Uri?
    ) {
        /**
         * Builds the JSON shape shared by files and directories. hash is the encoded abs, "/"
         * counts as readable, write is always 0 and locked is always 1. Note that the call sets
         * name to "/" on this object when abs is "/".
         */
        fun toJson(ctx: Context, BASE_ROOT: String, showFileIndicator: Boolean): JSONObject {
            val json = JSONObject()

            val hash = UrlSafeBase64.encodeHash(abs)
            val isSlash = "/" == abs
            val isRoot = BASE_ROOT == abs
            json.put("isowner", true)
            json.put("hash", hash)
            var outMime = mime
            if (!isDir) {
                // 7z archives get a resource icon hash instead of their own hash.
                if ("application/x-7z-compressed" == outMime) {
                    //检测到是7z文件时启用7z的图标
                    json.put("", UrlSafeBase64.encodeHash("res://" + R.drawable.file_icon_7z))
                } else {
                    json.put("", hash)
                }
            } else {
                json.put("", UrlSafeBase64.encodeHash("res://" + R.drawable.folder))
                var location: String? = null
                val pkg: String?
                if (showFileIndicator) {
                    var found = AppFolderRegistry.findPackageBySuffix(vFISHv.getInstance(), abs)
                    if (TextUtils.isEmpty(found)) {
                        found = AppFolderRegistry.getPackageForFolder(name)
                    }

                    pkg = found
                    if (!TextUtils.isEmpty(found)) {
                        val qb = GreenDaoManager.daoSession.appInfoDao.queryBuilder()
                        qb.where(AppInfoDao.Properties.PkgName.eq(found))
                        val records = qb.build().list()
                        if (records != null && !records.isEmpty()) {
                            // Takes the location of the first matching app record whose location
                            // is non-empty.
                            for (record in records) {
                                location = record.location
                                if (!TextUtils.isEmpty(location)) {
                                    break
                                }
                            }
                        }
                    }
                } else {
                    pkg = null
                }

                // The package indicator is added only when both a package and a location were
                // found.
                if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(pkg)) {
                    Log.e("SAFLoaderHelper", "dir indicatorPath: " + pkg)
                    json.put("", UrlSafeBase64.encodeHash("fapk://" + pkg))
                }

                // Every directory is reported with the mime "directory", whatever its real type.
                outMime = "directory"
            }

            if ("text/markdown" == mime) {
                mime = "text/x-markdown"
            }

            // lastModified is in milliseconds and is written in whole seconds, with null treated
            // as 0. For example, 5500 ms becomes 5.
            val modified = lastModified ?: 0L
            json.put("mime", outMime)
            json.put("", modified / 1000)
            json.put("size", length)
            json.put("read", if (isSlash) 1 else if (canRead) 1 else 0)
            json.put("write", 0)
            json.put("locked", 1)
            if (isSlash) {
                name = "/"
            }

            // The BASE_ROOT entry carries root and volume fields. Every other entry instead points
            // to its parent through the encoded parent path.
            if (isRoot) {
                json.put("isroot", 1)
                json.put("name", name)
                json.put("volumeid", "" + name)
                json.put("root", hash)
            } else {
                json.put("name", name)
                json.put("volumeid", "")
                json.put("phash", UrlSafeBase64.encodeHash(FileUtil.getParentPath(abs)))
            }

            if (isDir) {
                json.put("dirs", 1)
                // A root directory keeps the isroot value 1 set above.
                if (!isRoot) {
                    json.put("isroot", 0)
                }

                // For directories, the url is the same hash that identifies them.
                json.put("url", "" + hash)
            }

            return json
        }
    }
}
