/*
 * Models the grouped file list in three nested levels: a labeled group of folder nodes, each
 * holding file nodes. @BindClass ties each level to the class that renders it, and each level
 * keeps its own checked flag.
 */
package app.file.group

import app.annotation.BindClass
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.IFile

@BindClass(bindField = "", iClass = GroupHeaderItem::class)
class FileListData {
    var label: String? = null
    var checked: Boolean = false

    var children: MutableList<FolderNode>? = null

    @BindClass(iClass = FolderTreeItemGroup::class)
    class FolderNode {
        var file: IFile? = null
        var children: MutableList<FileNode>? = null
        var checked: Boolean = false

        @BindClass(iClass = FileItemBinder::class)
        class FileNode {
            var item: FileItem? = null
            var checked: Boolean = false
            var key: String? = null
        }
    }
}
