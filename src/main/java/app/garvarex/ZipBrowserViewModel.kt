/*
 * Browses inside an archive read through ZipUtils, with currentPath5 holding the inner directory,
 * where an empty string means the archive root. openZipUri or openZipFile must run first to set up
 * fileItem and archive. open then lists a directory on the IO dispatcher under a mutex and
 * publishes the Folder. goToParent, reload and clearSelection all reopen a path through open with
 * the stored password.
 */
package app.garvarex

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.file.Archive
import com.tellevo.file.file.ZipUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ZipBrowserViewModel(application: Application) : BaseFileViewModel(application) {
    var currentPath5 = ""
    var rootPath = ""
    val fileItem = FileItem()
    var archive: Archive? = null
    var password: String? = null
    /**
     * Makes open calls run one at a time, so they do not interleave their updates to the shared
     * fileItem.
     */
    private val openLock = Mutex()
    override fun openItem(item: FileItem) {
    }

    /**
     * Clearing the selection relists the current directory.
     */
    override fun clearSelection() {
        reload()
    }

    override fun refresh() {

        setState(
            defaultState
        )
    }

    override fun hasParent(): Boolean {
        return hasCurrentPath()
    }

    /**
     * Inside a subdirectory this moves up one level and returns true. At the archive root it
     * returns false and does not move.
     */
    override fun isSearchable(): Boolean {

        if (hasCurrentPath()) {
            goToParent()
            return true
        }
        return false
    }

    /**
     * Example: "a/b/" becomes "a/b" and then "a/". A second call turns "a/" into "a", which has no
     * slash, so the root "" is opened.
     */
    fun goToParent() {
        var path = currentPath5
        if (TextUtils.isEmpty(path)) return
        if (path.endsWith("/")) path = path.substring(0, path.length - 1)
        if (path.contains("/")) {
            // Parent directory, keeping its trailing slash
            path = path.substring(0, path.lastIndexOf("/") + 1)
            open(path, password)
        } else open("", password)
    }

    /**
     * An empty currentPath5 is the root, so hasParent is false there.
     */
    fun hasCurrentPath(): Boolean {
        return !TextUtils.isEmpty(currentPath5)
    }

    /**
     * Resolves a file path from the Uri. It sets up fileItem and archive but does not list
     * anything, so open must follow.
     */
    fun openZipUri(uri: Uri, innerPath: String, password: String?) {
        currentPath5 = innerPath
        fileItem.setUri(uri)
        val toZipPath = FileUtil.getPathFromUri(getApplication(), uri)
        fileItem.setArchivePath(toZipPath)
        fileItem.setInnerPath(innerPath)
        val zipUtil = ZipUtils(toZipPath, innerPath)
        zipUtil.setPassword(password)
        archive = zipUtil
    }

    /**
     * Unlike openZipUri, this also stores pwd in password, which goToParent and reload reuse.
     */
    fun openZipFile(path: String, innerPath: String, pwd: String?) {

        currentPath5 = innerPath
        fileItem.setArchivePath(path)
        fileItem.setInnerPath(innerPath)
        password = pwd
        val zipUtil = ZipUtils(path, innerPath)
        zipUtil.setPassword(pwd)
        archive = zipUtil
    }

    fun openInArchive(innerPath: String) {
        open(innerPath, null)
    }

    /**
     * currentPath5 changes before the coroutine starts, so hasCurrentPath sees the new path even
     * while the listing is still running.
     */
    fun open(innerPath: String, password: String?) {
        currentPath5 = innerPath
        viewModelScope.launch { openLock.withLock {
            val result = withContext(Dispatchers.IO) {
                val folder = Folder()
                folder.fileItem = fileItem
                fileItem.setDirPath(innerPath)
                fileItem.openedPath = innerPath

                currentPath = fileItem.getFullPath()
                subtitle = fileItem.getSubtitle()
                archive?.test()
                // Items are listed only if archive exists and, after test(), neither hasPassword()
                // nor isCanNotOpen() is true. Otherwise the Folder is published without fileItems
                // set.
                if (null != archive && !archive!!.hasPassword() && !archive!!.isCanNotOpen()) {
                    val items = archive!!.fastList(innerPath)
                    sortItems(items)
                    folder.fileItems = items
                }
                folder
            }
            // This still runs under the lock, so the state reset and the publish finish before the
            // next queued open begins.
            setState(
                defaultState
            )
            folderLiveData.value = result
        } }
    }

    fun reload() {
        open(currentPath5, password)
    }

    companion object {
        /**
         * Used by both refresh and open. Only the fifth of its 21 flags is true.
         */
        val defaultState = Feature2(
            false, false, false, false, true, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false
        )
    }
}
