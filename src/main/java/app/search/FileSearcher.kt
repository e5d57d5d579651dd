package app.search

import cn.talbetor.common.FileLister
import com.tellevo.file.aidl.IFileItem

/**
 * Lists the files below a folder for the storage scan. Written from its caller
 * (ScanViewModel.groupByFolder, which groups the results by their folder under the root).
 */
object FileSearcher {

    /**
     * Every file below path, at any depth, with its path and size; folders are included only when
     * withDirs is set.
     */
    @JvmStatic
    fun listFilesByPath(path: String, withDirs: Boolean): List<IFileItem> {
        val result = ArrayList<IFileItem>()
        for (file in FileLister.create(listOf(path))) {
            if (file == null || (file.isDirectory && !withDirs)) continue
            val item = IFileItem()
            item.path = file.absolutePath
            item.name = file.name
            item.isDirectory = file.isDirectory
            item.size = if (file.isDirectory) 0L else file.length()
            item.lastModified = file.lastModified()
            result.add(item)
        }
        return result
    }
}
