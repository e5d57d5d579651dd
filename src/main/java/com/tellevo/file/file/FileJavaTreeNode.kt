/*
 * Builds an in-memory directory tree from file items that may arrive in any order, then answers
 * size, count, depth and path queries over it. addItem sends directories to ensureFolderChain,
 * which walks the path one segment at a time and creates any missing folder nodes. It sends plain
 * files to addFileToFolder, which finds the node for the file's parent directory through
 * findNodeByPath. computeSize must run before collectNodesAtLevel, because it is the only method
 * here that sets size and level. Both child collections are synchronized wrappers, but iterating
 * over them here takes no lock.
 */
package com.tellevo.file.file

import android.text.TextUtils
import android.util.Log
import cn.talbetor.common.FileUtil
import java.util.Collections
import java.util.LinkedList

class FileJavaTreeNode : TreeNode<FileItem2, FileJavaTreeNode>(0) {
    val tag = "FileJavaTreeNode"
    /**
     * Sum of every file size in this subtree; it stays 0 until computeSize runs.
     */
    var size: Long = 0
    /**
     * Depth below the node computeSize was first called on: 0 for that node, 1 for its folders,
     * and so on.
     */
    var level = 0

    override var folders: MutableCollection<FileJavaTreeNode> = Collections.synchronizedSet(HashSet())
    override var files: MutableCollection<FileItem2> = Collections.synchronizedList(mutableListOf())
    var file: FileItem2? = null
    var startAngle = 0f
    var sweepAngle = 0f
    var maxAngle = 360f
    var radius = 0f


    /**
     * 兼容数据片段，并创建文件夹链
     * 1.父路径是当前分片的根，加入files
     * 2.父路径在文件夹链中（文件列表已乱序）
     */
    fun addItem(doc:FileItem2?){
        if(doc == null){
            return
        }
        if(doc.isDir){
            ensureFolderChain((doc))
        }else{
            // Directories never reach here. A file whose parent node is not found yet is dropped
            // silently.
            addFileToFolder(doc)
        }

    }

    override fun addFile(file: FileItem2){
        files.add(file)
    }

    fun addFileToFolder(file: FileItem2?):Boolean{
        if(file == null){
            return false
        }
        // The parent of this path is looked up, so a file at "/a/b.txt" goes to the node whose
        // path is "/a". A path without '/' is rejected.
        val parent = file.getPath() ?: return false
        if(parent.contains("/")){
            val parentOfParent = FileUtil.getParentPath(parent)
            val parentNode = findNodeByPath(parentOfParent)
            if(parentNode != null){
                parentNode.addFile(file)
                return true
            }
        }
        return false
    }

    override fun addFolder(folder:FileJavaTreeNode){
        this.folders.add(folder)
    }

    fun ensureFolderChain(folderItem: FileItem2?) {
        if(folderItem == null){
            return
        }
        val path = folderItem.getPath() ?: return
        if(!path.contains("/")){//根分片
            return
        }
        // For "/a/b" the parts are "", "a", "b". The empty part is skipped and the leading '/' is
        // kept, so currentPath grows "/a", then "/a/b".
        val parts = path.split('/')
        val currentPath = StringBuilder()
        // 处理绝对路径的开头/
        if (path.startsWith('/')) {
            currentPath.append('/')
        }
        var current: FileJavaTreeNode = this
        for (part in parts) {
            if (TextUtils.isEmpty(part)) continue
            currentPath.append(part)
            val pathStr = currentPath.toString()
            // A root with no item of its own takes the first segment ("/a") as its folder, and the
            // walk moves on without going down a level.
            if(current.file == null){//自身是跟分片
                val currentFileItem = FileItem2()
                currentFileItem.isDir = true
                currentFileItem.name = FileUtil.getFileName(pathStr)
                currentFileItem.parent = FileUtil.getParentPath(pathStr)
                current.file = currentFileItem
                currentPath.append('/')
                continue
            }
            // Reusing a matching node keeps repeated or out-of-order folder items from making
            // duplicate branches.
            var child = current.findNodeByPath(pathStr)
            if(child == null){
                child = FileJavaTreeNode()
                val currentFileItem = FileItem2()
                currentFileItem.isDir = true
                currentFileItem.name = FileUtil.getFileName(pathStr)
                currentFileItem.parent = FileUtil.getParentPath(pathStr)
                child.file = currentFileItem
                current.folders.add(child)
            }
            current = child
            currentPath.append('/')
        }
    }

    /**
     * Post-order: children are summed first, so a folder's size includes all nested files. Folder
     * items' own sizes are not counted.
     */
    fun computeSize(level:Int = 0):Long{
        val baseSize = files.fold(0L) { acc, file -> acc + file.size }
        val folderSize = folders.fold(0L) { acc, folderNode -> acc + folderNode.computeSize(level + 1) }
        size = baseSize + folderSize
        this.level = level
        return this.size
    }

    fun clearChildren(){
        this.folders.clear()
        files.clear()
    }

    fun findNodeByPath(absPath: String?) :FileJavaTreeNode?{
        //判断后面的目录是否在当前分片中
        if(absPath == null){
            return null
        }
        val currentFile = this.file ?: return null
        val currentPath = currentFile.getPath()
        if(absPath == currentPath){
            return this
        }else if(currentPath != null && absPath.startsWith(currentPath)){
            val rest = absPath.substring(currentPath.length + 1)
            if(!rest.contains('/')){
                // No further '/', so the target can only be a direct child.
                return findChildByPath(absPath)
            }else{
                val firstSegmentPath = absPath.substring(0, currentPath.length + 1 + rest.indexOf('/'))
                val child = findChildByPath(firstSegmentPath)
                if(child == null){
                    return null
                }else{
                    return child.findNodeByPath(absPath)
                }
            }
        }else{
            // A path outside this node's prefix is only compared against direct children, not
            // searched deeper.
            return findChildByPath(absPath)
        }
    }

    /**
     * 输入绝对路径，返回子shard或者null
     */
    fun findChildByPath(absPath: String?): FileJavaTreeNode? {
        folders.forEach {
            if(absPath == it.file?.getPath()){
                return it
            }
        }
        return null
    }

    /**
     * Unlike countFiles, this includes this node's own folder item and the item of every nested
     * folder.
     */
    fun getAllFiles():Collection<FileItem2>{
        val result = ArrayList<FileItem2>()
        if(file != null){
            result.add(file!!)
        }
        result.addAll(files)
        for (folder in folders) {
            result.addAll(folder.getAllFiles())
        }
        return result
    }

    fun filterFiles(nameRule:Rule):Collection<FileItem2>{
        val result = ArrayList<FileItem2>()
        for (file in files) {
            // Only plain files are matched; items with a null name are skipped.
            if(file.name != null && nameRule.matchName(file.name!!)){
                result.add(file)
            }
        }
        for (folder in folders) {
            result.addAll(folder.filterFiles(nameRule))
        }
        return result
    }

    override fun getData():FileItem2?{
        return file
    }

    override fun setData(data: FileItem2){
        file = data
    }

    fun countFiles():Int{
        var count = files.size
        for (folder in folders) {
            count += folder.countFiles()
        }
        return count
    }

    fun countFolders():Int{
        var count = folders.size
        for (folder in folders) {
            count += folder.countFolders()
        }
        return count
    }

    /**
     * Compares against the stored level, so it returns nothing useful until computeSize has run.
     */
    fun collectNodesAtLevel(level:Int = 0):List<FileJavaTreeNode>{
        val result = ArrayList<FileJavaTreeNode>()
        if(level == this.level){
            result.add(this)
        }
        folders.forEach {
            result.addAll(it.collectNodesAtLevel(level))
        }
        return result
    }

    /**
     * Counts breadth-first layers. A node with no folders gives 0, and one level of folders gives
     * 1.
     */
    fun getDepth(): Int {
        //广度优先
        var depth = -1
        val waitForCheck = LinkedList<FileJavaTreeNode>()
        waitForCheck.add(this)
        while (!waitForCheck.isEmpty()){
            // Only the nodes already queued belong to this layer; children added during the pass
            // are left for the next one.
            var checkCount = waitForCheck.size
            depth++
            while (checkCount > 0){
                waitForCheck.addAll(waitForCheck.remove().folders)
                checkCount--
            }
        }
        return depth
    }

    fun logTree(level:Int = 0){
        Log.e(tag,"$level parent:${this.file?.parent} name:${this.file?.name}")
        folders.forEach {
            it.logTree(level + 1)
        }
    }

    fun describeTree(level:Int = 0):String{
        val builder = StringBuilder()
        builder.append("node:${this.file?.parent} name:${this.file?.name}")
        builder.append("\n")
        var index = 0
        folders.forEach {
            // indent one step more than the level
            for (i in 0..level) {
                builder.append("    ")
            }
            // index numbers the siblings under this node, starting at 0.
            builder.append("$index  ${it.describeTree(level + 1)}")
            index++
        }
        return builder.toString()
    }
}
