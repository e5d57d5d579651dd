/*
 * Builds an in-memory folder tree from path-style document ids, where each node is keyed by its
 * full path and holds its direct files and child folder nodes. Folder documents go through
 * insertByPath, which creates one node per path prefix. Plain files are attached through
 * addToSubfolder to the node for their parent path, so that folder must already be in the tree.
 * Lookups descend one segment at a time through findNode and findChild. computeSize must run
 * before getNodesAtLevel, because it stores each node's total size and level, and mergeTree
 * replays another tree's folders and files into this one.
 */
package app.garvarex

import android.text.TextUtils
import android.util.Log
import cn.talbetor.common.FileUtil
import com.tellevo.file.file.Rule
import com.tellevo.file.file.TreeNode
import java.util.Collections
import java.util.LinkedList

/**
 * 文档树
 */
class DocTreeNode : TreeNode<DirectoryTraverser.DocFileInfo, DocTreeNode>(0) {

    private val tag = "DocTreeNode"

    var document: DirectoryTraverser.DocFileInfo? = null

    /**
     * Child folder nodes, each keyed by a docId that is the full path including this node's id;
     * kept in a synchronized hash set, so iteration order is unspecified.
     */
    override var folders: MutableCollection<DocTreeNode> = Collections.synchronizedSet(HashSet())
    override var files: MutableCollection<DirectoryTraverser.DocFileInfo> =
        Collections.synchronizedList(ArrayList())

    /**
     * 子目录的大小
     */
    var size: Long = 0

    /**
     * Depth below the node computeSize was started on; stays 0 until computeSize runs.
     */
    var level = 0

    /** 同级别比重  */
    var weight = 0f

    /** 树段角度  */
    var angle = 0f
    var scale = 0f
    var maxAngle = 360f

    /**
     * Folders are split into path nodes, but a file is kept only if its parent folder node already
     * exists; the addToSubfolder result is ignored here.
     */
    fun addDocument(doc: DirectoryTraverser.DocFileInfo?) {
        if (doc == null) {
            return
        }

        if (doc.isDir) {
            insertByPath(doc)
        } else {
            addToSubfolder(doc)
        }
    }

    override fun addFile(file: DirectoryTraverser.DocFileInfo) {
        files.add(file)
    }

    private fun addToSubfolder(fileDoc: DirectoryTraverser.DocFileInfo?): Boolean {
        if (fileDoc == null) {
            return false
        }
        val path = fileDoc.docId ?: return false
        // A docId with no slash has no parent path, so the file is dropped and false is returned,
        // as it is when the parent node is missing.
        if (path.contains("/")) {
            val folder = findNode(FileUtil.getParentPath(path))
            if (folder != null) {
                folder.addFile(fileDoc)
                return true
            }
        }
        return false
    }

    override fun addFolder(folder: DocTreeNode) {
        folders.add(folder)
    }

    fun insertByPath(doc: DirectoryTraverser.DocFileInfo?) {
        if (doc == null || doc.docId == null) {
            return
        }

        //a,a/b,a/b/c
        if (doc.docId!!.contains("/")) {
            // Example: 'a/b/c' gives segments a, b, c and the cumulative paths 'a', 'a/b',
            // 'a/b/c', with one node per path; each node gets a new folder DocFileInfo, not the
            // passed doc.
            val docIds = doc.docId!!.split('/')

            var node: DocTreeNode = this
            val pathBuilder = StringBuilder()
            // A leading slash splits into an empty first segment, which is skipped below, so the
            // slash is restored here to keep ids like '/a/b'.
            if (doc.docId!!.startsWith('/')) {
                pathBuilder.append('/')
            }
            for (nodeId in docIds) {
                if (TextUtils.isEmpty(nodeId)) {
                    continue
                }
                pathBuilder.append(nodeId)

                val docPath = pathBuilder.toString()
                // An empty root takes the first prefix as its own document instead of gaining a
                // child, and node stays on the root for the next segment.
                if (node.document == null) {
                    node.document = DirectoryTraverser.DocFileInfo(docPath, isDir = true)
                } else {
                    // Moves down to the existing child for this prefix, or creates and links a new
                    // folder node, which becomes the parent for the next segment.
                    node = node.findNode(docPath) ?: run {
                        DocTreeNode().run {
                            this.document = DirectoryTraverser.DocFileInfo(docPath, isDir = true)
                            this
                        }.also {
                            node.addFolder(it)
                        }
                    }
                }
                pathBuilder.append('/')
            }
        } else {
            // A slash-free id can only name the root; it is ignored when the root already has a
            // document.
            if (document == null) {
                document = doc
            }
        }
    }

    /**
     * Post-order: each node's size is its direct files' sizes plus its subfolders' totals, and
     * each child's level is one more than its parent's.
     */
    fun computeSize(level: Int = 0): Long {
        var size = 0L
        files.forEach {
            size += it.size
        }
        folders.forEach {
            size += it.computeSize(level = level + 1)
        }
        this.size = size
        this.level = level
        return size
    }

    fun clear() {
        folders.clear()
        files.clear()
    }

    fun findNode(docId: String?): DocTreeNode? {
        if (docId == null) {
            return null
        }
        // A node without a document matches nothing, so lookups on an empty tree return null.
        val d = document ?: return null
        if (docId == d.docId) {
            return this
        } else if (d.docId?.let { docId.startsWith(it) } == true) {
            //a,b,a/b/c/d
            val subPath = docId.substring("${d.docId}/".length)
            // Example: own id 'a' and target 'a/b/c/d' give subPath 'b/c/d' and subId 'a/b', and
            // the search recurses into that child.
            if (subPath.contains('/')) {
                // child nodes are keyed by their full path, so take the prefix up to the next segment
                val subId = docId.substring(0, "${d.docId}/".length + subPath.indexOf('/'))
                val node = findChild(subId)
                if (node == null) {
                    return null
                } else {
                    return node.findNode(docId)
                }
            } else {
                return findChild(docId)
            }
        } else {
            // Ids outside this node's prefix are matched only against its direct children.
            return findChild(docId)
        }
    }

    private fun findChild(docId: String?): DocTreeNode? {
        folders.forEach {
            if (docId == it.document?.docId) {
                return it
            }
        }
        return null
    }

    /**
     * Pre-order listing: this node's document, then its direct files, then each subtree in set
     * iteration order.
     */
    fun allDocuments(): Collection<DirectoryTraverser.DocFileInfo> {
        val documents = ArrayList<DirectoryTraverser.DocFileInfo>()
        val d = document
        if (d != null) {
            documents.add(d)
        }
        documents.addAll(files)

        folders.forEach {
            documents.addAll(it.allDocuments())
        }

        return documents
    }

    /**
     * 搜索内部文件
     */
    fun searchDocuments(nameRule: Rule): Collection<DirectoryTraverser.DocFileInfo> {
        val documents = ArrayList<DirectoryTraverser.DocFileInfo>()

        // Only file entries are tested, so folder documents are never returned.
        files.forEach {
            if (nameRule.matchName(it.name)) {
                documents.add(it)
            }
        }

        folders.forEach {
            documents.addAll(it.searchDocuments(nameRule))
        }

        return documents
    }

    override fun getData(): DirectoryTraverser.DocFileInfo? {
        return document
    }

    private fun countFiles(): Int {
        var size = files.size
        folders.forEach {
            size += it.countFiles()
        }
        return size
    }

    private fun countFolders(): Int {
        var size = folders.size
        folders.forEach {
            size += it.countFolders()
        }
        return size
    }

    fun getNodesAtLevel(level: Int = 0): List<DocTreeNode> {
        val nodes = ArrayList<DocTreeNode>()
        // Relies on the levels stored by the last computeSize call; nodes added since then keep
        // level 0.
        if (level == this.level) {
            nodes.add(this)
        }

        folders.forEach {
            nodes.addAll(it.getNodesAtLevel(level))
        }
        return nodes
    }

    fun getDepth(): Int {
        val nodes = LinkedList<DocTreeNode>()
        nodes.add(this)

        // Counts levels breadth-first, starting at -1 so that a node with no folders has depth 0.
        var depth = -1
        while (!nodes.isEmpty()) {
            var count = nodes.size
            depth++
            while(count > 0) {
                val node = nodes.remove()
                nodes.addAll(node.folders)
                count--
            }
        }
        return depth
    }

    fun mergeTree(tree: DocTreeNode?) {
        if (tree == null) {
            return
        }
        val doc = tree.document ?: return

        // Only missing folder paths are inserted, so nodes already present keep their document.
        if (findNode(doc.docId) == null) {
            insertByPath(doc)
        }

        // Files are attached to this tree's node for their parent path; files whose parent is
        // absent are dropped.
        tree.files.forEach {
            addToSubfolder(it)
        }

        tree.folders.forEach {
            mergeTree(it)
        }
    }

    fun dump(level: Int = 0) {
        // Logs one line per node at error level, tagged with its depth.
        Log.e(tag, "$level id:${document?.docId}")

        folders.forEach {
            it.dump(level = level+1)
        }
    }

    override fun setData(data: DirectoryTraverser.DocFileInfo) {
        document = data
    }

    fun toTreeString(level: Int = 0): String {
        val builder = StringBuilder()
        builder.append("node:${document?.docId}").append('\n')

        var index = 0
        folders.forEach {
            // Each child line is indented four spaces per level plus one, and a negative level
            // turns indentation off; child strings end in a newline, so their lines stack.
            if (level >= 0) {
                repeat(level + 1) {
                    builder.append("    ")
                }
            }
            builder.append("$index  ${it.toTreeString(level+1)}")
            index++
        }
        return builder.toString()
    }
}
