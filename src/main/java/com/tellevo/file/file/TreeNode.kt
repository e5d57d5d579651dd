package com.tellevo.file.file

/**
 * A node of a folder tree: child folder nodes of type N and the files of type D directly in it.
 * Written from its subclasses (DocTreeNode, FileTreeNode); the constructor takes the starting
 * level they pass.
 */
abstract class TreeNode<D, N>(initialLevel: Int) {

    abstract val folders: MutableCollection<N>
    abstract val files: MutableCollection<D>

    abstract fun addFile(file: D)
    abstract fun addFolder(folder: N)

    /** The document or file this node stands for. */
    abstract fun getData(): Any?
    abstract fun setData(data: D)
}
