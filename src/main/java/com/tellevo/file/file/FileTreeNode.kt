/*
 * Builds an in-memory folder tree of FileEntry records addressed by slash-separated paths, then
 * aggregates sizes and answers queries over it. Folders go in through attachFolder, which creates
 * one node per path prefix. Files are hung on the node that findNode resolves for their parent
 * path, so a file's folder must be attached first or the file is dropped. Each node keeps its own
 * files list and child folder set, and every query recurses through folders. computeSize must run
 * before nodesAtDepth, because only computeSize fills each node's totalSize and depth.
 */
package com.tellevo.file.file

import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import cn.talbetor.common.FileUtil
import cn.talbetor.folderv.FoldervLollipop.FileEntry
import app.garvarex.toPath
import java.util.Collections
import java.util.LinkedList

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class FileTreeNode : TreeNode<FileEntry, FileTreeNode>(0) {

    /**
     * Entry describing this folder; while null, findNode matches nothing here and attachFolder
     * assigns it from the first path segment it meets.
     */
    var fileItem: FileEntry? = null
    override var files: MutableCollection<FileEntry> = Collections.synchronizedList(ArrayList<FileEntry>())
        private set
    override var folders: MutableCollection<FileTreeNode> = Collections.synchronizedSet(HashSet())
        private set

    var totalSize : Long = 0
    var depth : Int = 0

    var ratio : Float = 0.0f
    var sweepAngle : Float = 0.0f
    var offset : Float = 0.0f
    val tag = "FileTreeNode"
    var maxAngle : Float = 360.0f

    override fun getData(): Any? {
        return fileItem
    }

    /**
     * Null entries are ignored; directories build tree nodes, anything else is stored as a file.
     */
    fun addItem(doc : FileEntry?) {
        doc ?: return

        if (doc.isDir) {
            attachFolder(doc)
        }
        else
            attachFile(doc)
    }

    override fun addFile(file: FileEntry) {
        files.add(file)
    }

    /**
     * Succeeds only when the path contains '/' and its parent folder is already in this subtree;
     * otherwise returns false and the entry is not kept.
     */
    fun attachFile(fileItem: FileEntry?) : Boolean {
        fileItem ?: return false


        val path = fileItem.toPath() ?: return false
        if (path.contains("/")) {
            val parentDir = FileUtil.getParentPath(path)
            val parent = findNode(parentDir)
            if (parent != null) {
                parent.addFile(fileItem)
                return true
            }
        }
        return false
    }

    fun attachFolder(folderItem: FileEntry?) {
        folderItem ?: return
        val absoluteFolder = folderItem.toPath() ?: return
        // A path without '/' adds nothing to the tree.
        if (absoluteFolder.contains("/")) {
            // Example for "/a/b": the parts are "", "a" and "b", the empty one is skipped, and the
            // accumulated prefix grows "/a" then "/a/b", each tried as a node.
            val sp = absoluteFolder.split('/')
            val sb = StringBuilder()
            if (absoluteFolder.startsWith('/'))
                sb.append('/')
            var lastNode: FileTreeNode? = this
            sp.forEach {
                if (TextUtils.isEmpty(it)) {
                    return@forEach
                }
                sb.append(it)
                val nodePath = sb.toString()
                // An empty node takes the current prefix as its own entry instead of gaining a
                // child, so the first attached folder names the root.
                if (lastNode!!.fileItem == null) {
                    lastNode!!.fileItem = FileEntry().apply {
                        isDir = true
                        name = nodePath.toByteArray(Charsets.UTF_8)
                    }
                    sb.append('/')
                    return@forEach
                }
                // The full prefix is looked up from the previous node, and a new child is created
                // only when none resolves, so shared prefixes extend the existing branch.
                var business = lastNode!!.findNode(nodePath)
                if (business == null) {
                    business = FileTreeNode()
                    business!!.fileItem = FileEntry().apply {
                        isDir = true
                        name = nodePath.toByteArray(Charsets.UTF_8)
                    }
                    lastNode!!.folders.add(business)
                }
                lastNode = business
                sb.append('/')
            }
        }
    }

    override fun addFolder(folder: FileTreeNode) {
        folders.add(folder)
    }

    /**
     * Post-order sum of file sizes over the subtree, storing each node's total and its depth below
     * the caller (the starting node gets the passed depth).
     */
    fun computeSize(depth : Int = 0): Long {
        var size = 0L
        files.forEach {
            size += it.size
        }
        folders.forEach {
            size += it.computeSize(depth + 1)
        }
        totalSize = size
        this.depth = depth
        return size
    }

    fun clearChildren() {
        folders.clear()
        files.clear()
    }


    /**
     * Returns null when this node has no entry. Otherwise it matches itself, descends one child
     * per path level while absPath extends this node's path, and for other paths checks direct
     * children only.
     */
    fun findNode(absPath : String?) : FileTreeNode? {
        absPath ?: return null
        fileItem ?: return null

        val nodeP = fileItem!!.toPath()

        if (absPath == nodeP)
            return this

        else if (nodeP != null && absPath.startsWith(nodeP)) {
            // Example: node "/a" and target "/a/b/c" give remainder "b/c", so the next hop is
            // child "/a/b".
            val np = absPath.substring(nodeP.length + 1)
            if (np.contains('/')) {
                // path of the direct child lying on the way to absPath
                val firstP = absPath.substring(0, nodeP.length + 1 + np.indexOfFirst { it == '/' })
                val next = findChild(firstP)
                return next?.findNode(absPath)
            }
            else
                return findChild(absPath)
        }
        else {
            return findChild(absPath)
        }
    }

    fun findChild(absPath : String?) : FileTreeNode? {
        folders?.forEach {
            val p = it.fileItem?.toPath()
            if (absPath == p)
                return it
        }

        return null
    }

    /**
     * Pre-order list: this node's entry, its files, then each folder's subtree.
     */
    fun collectAll() : Collection<FileEntry> {
        val list = arrayListOf<FileEntry>()
        fileItem?.let {
            list.add(it)
        }
        list.addAll(files)
        folders.forEach {
            list.addAll(it.collectAll())
        }
        return list
    }

    /**
     * Only files are tested, with names decoded as UTF-8; nameless files and folder entries are
     * never included.
     */
    fun collectMatching(nameRule: Rule) : Collection<FileEntry> {
        val list = arrayListOf<FileEntry>()
        list.addAll(files.filter {
            it.name?.let { name ->
                nameRule.matchName(String(name, Charsets.UTF_8))
            } ?: false
        })
        folders.forEach {
             list.addAll(it.collectMatching(nameRule))
        }
        return list
    }

    /**
     * Compares against depth as last stored by computeSize, not the actual position.
     */
    fun nodesAtDepth(targetDepth: Int = 0) : List<FileTreeNode> {
        val result = mutableListOf<FileTreeNode>()
        if (targetDepth == depth)
            result.add(this)
        folders.forEach {
            result.addAll(it.nodesAtDepth(targetDepth))
        }
        return result
    }

    private fun countFiles(): Int {
        var count = files.size
        folders.forEach {
            count += it.countFiles()
        }
        return count
    }

    private fun countFolders(): Int {
        var count = folders.size
        folders.forEach {
            count += it.countFolders()
        }
        return count
    }

    /**
     * Breadth-first level count: a node with no folders gives 0 and one level of children gives 1.
     */
    fun maxDepth(): Int {
        val queue = LinkedList<FileTreeNode>().also { it.add(this) }
        var depth = -1
        while (queue.isNotEmpty())
        {
            val levelSize = queue.size
            depth++
            for (i in 0 until levelSize) {
                val node: FileTreeNode = queue.remove()
                queue.addAll(node.folders)
            }
        }
        return depth
    }

    /**
     * Logs only folder nodes, at error level, with their recursion depth.
     */
    fun logTree(depth : Int = 0) {
        Log.e(tag, "$depth parent:${fileItem?.path?.run {
            String(this, Charsets.UTF_8)
        }} name:${fileItem?.name?.run {
            String(this, Charsets.UTF_8)
        }}")

        folders.forEach {
            it.logTree(depth + 1)
        }
    }

    fun dumpTree(depth : Int = 0) : String {
        val sb = StringBuilder()
        sb.append("node:${fileItem?.path?.run {
            String(this, Charsets.UTF_8)
        }} name:${fileItem?.name?.run {
            String(this, Charsets.UTF_8)
        }}")
        sb.append('\n')
        folders.forEachIndexed { index, it ->
            if (depth >= 0) {
                for (i in 0..depth)
                    sb.append("    ")
            }
            sb.append("$index  ${it.dumpTree(depth + 1)}")
        }
        return sb.toString()
    }

    override fun setData(data: FileEntry) {
        fileItem = data
    }

    /**
     * The given collection itself becomes this node's storage, so later changes through either
     * reference are shared.
     */
    fun setFiles(files: MutableCollection<FileEntry>) {
        this.files = files
    }

    fun setFolders(folders: MutableCollection<FileTreeNode>) {
        this.folders = folders
    }
}
