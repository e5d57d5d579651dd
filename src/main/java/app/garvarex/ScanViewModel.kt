package app.garvarex

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.Rule
import com.github.mikephil.charting.data.PieEntry

// ─── Scan ViewModel ───────────────────────────────────────────────────────────

class ScanViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Collects one app's walk results into the shared view model, routing them to either the data
     * or the obb fields according to isAndroidData.
     */
    class ScanWalkListener(
        private val appItem: SAFUtil.AppItem,
        private val isAndroidData: Boolean,
        private val viewModel: ScanViewModel
    ) : DirectoryTraverser.WalkListener {
        /**
         * Only onFinished records anything; the other callbacks are no-ops.
         */
        override fun onFiles(files: MutableList<DirectoryTraverser.DocFileInfo>?) {}
        override fun onProgress(file: DirectoryTraverser.DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long) {}
        override fun onTreeReady(dataTree: DocTreeNode?, docIdDataFileMap: Map<String, DirectoryTraverser.PkgFiles>?, pkgDataFolderMap: Map<String, DirectoryTraverser.PkgFiles>?, pkgDataFileMap: Map<String, DirectoryTraverser.PkgFiles>?, pkgDataCacheFileMap: Map<String, DirectoryTraverser.PkgFiles>?, matchedFolder: Map<Rule, MatchedFiles?>?, matchedFiles: Map<Rule, MatchedFiles?>?, matchedFileMap: Map<Rule, List<FileItem>>?) {}
        override fun onFinished(
            files: MutableList<DirectoryTraverser.DocFileInfo>, dirList: List<Uri>, dirList2: List<Uri>, folderList: MutableList<DirectoryTraverser.DocFileInfo>, folderList2: MutableList<DirectoryTraverser.DocFileInfo>, dirEmpty: List<Uri>, dataTree: DocTreeNode?, docIdDataFileMap: Map<String, DirectoryTraverser.PkgFiles>?, pkgDataFolderMap: Map<String, DirectoryTraverser.PkgFiles>?, pkgDataFileMap: Map<String, DirectoryTraverser.PkgFiles>?, pkgDataCacheFileMap: Map<String, DirectoryTraverser.PkgFiles>?, used: Long
        ) {
            val packageName = appItem.packageName
            // An empty walk still records size 0 and mod time 0 for the package.
            var totalSize = 0L
            var latestModTime = 0L

            files.forEach { f ->
                totalSize += f.size
                if (f.modTime > latestModTime) latestModTime = f.modTime
            }

            if (isAndroidData) {
                // Keyed by package, so a later walk for the same package replaces the earlier
                // size.
                viewModel.pkgDataSize33Map[packageName] = totalSize
            } else {
                viewModel.pkgObbSize33Map[packageName] = totalSize
            }

            if (dataTree != null) {
                // Sizes are computed before the tree is stored or merged, so the summary receives
                // computed sizes.
                dataTree.computeSize()
                if (isAndroidData) {
                    // The first tree object itself becomes the summary, and later trees are merged
                    // into it.
                    if (viewModel.androidDataSummary == null) {
                        viewModel.androidDataSummary = dataTree
                    } else {
                        viewModel.androidDataSummary?.mergeTree(dataTree)
                    }
                } else {

                    if (viewModel.obbSummary == null) {
                        viewModel.obbSummary = dataTree
                    } else {
                        viewModel.obbSummary?.mergeTree(dataTree)
                    }
                }
            }


            // Creiamo un oggetto DirInfo semplicemente per contenere i dati calcolati dallo scan
            val dirInfo = DirInfo(
                (folderList2.size + dirList.size).toLong(),
                files.size.toLong(),
                0L,
                totalSize,
                latestModTime,
                0L,
                true,
                null
            )

            // One DirInfo is appended per finished walk; earlier entries are never replaced. Its
            // folder count adds both lists, e.g. 3 entries in folderList2 plus 2 in dirList gives
            // 5.
            if (isAndroidData) {
                viewModel.androidDataFiles.add(dirInfo)
            } else {
                viewModel.obbFiles.add(dirInfo)
            }
        }

    }

    /**
     * Arguments are swapped, so entries with larger values sort first.
     */
    class PieValueDescComparator : Comparator<PieEntry> {
        override fun compare(o1: PieEntry, o2: PieEntry): Int {
            return compareValues(o2.value, o1.value)
        }
    }

    /**
     * Rules with the longest maxPathLength sort first.
     */
    class RuleMaxPathDescComparator : Comparator<Rule> {
        override fun compare(o1: Rule, o2: Rule): Int {
            return compareValues(o2.maxPathLength(), o1.maxPathLength())
        }
    }

    /**
     * Longest first; the same ordering is repeated by the other Folder length comparators.
     */
    class FolderLengthDescComparator : Comparator<Folder> {
        override fun compare(
            o1: Folder,
            o2: Folder
        ): Int {
            return compareValues(o2.length, o1.length)
        }
    }

    class NameLengthDescComparator : Comparator<DirectoryTraverser.DocFileInfo> {
        override fun compare(
            o1: DirectoryTraverser.DocFileInfo,
            o2: DirectoryTraverser.DocFileInfo
        ): Int {
            // compareValues ranks null below any length, so with the arguments swapped, null names
            // sort last.
            return compareValues(o2.name?.length, o1.name?.length)
        }
    }


    class NameLengthDescComparator2 : Comparator<DirectoryTraverser.DocFileInfo> {
        override fun compare(
            o1: DirectoryTraverser.DocFileInfo,
            o2: DirectoryTraverser.DocFileInfo
        ): Int {
            return compareValues(o2.name?.length, o1.name?.length)
        }
    }

    class FolderLengthDescComparator2 : Comparator<Folder> {
        override fun compare(o1: Folder, o2: Folder): Int {
            return compareValues(o2.length, o1.length)
        }
    }

    /**
     * Oldest modification time first.
     */
    class FileModTimeAscComparator : Comparator<FileItem> {
        override fun compare(p1: FileItem, p2: FileItem): Int {
            return compareValues(p1.modifiedTime, p2.modifiedTime)
        }
    }

    /**
     * Largest files first.
     */
    class FileSizeDescComparator : Comparator<FileItem> {
        override fun compare(p1: FileItem, p2: FileItem): Int {
            return compareValues(p2.size, p1.size)
        }
    }

    class FolderLengthDescComparator3 : Comparator<Folder> {
        override fun compare(o1: Folder, o2: Folder): Int {
            return compareValues(o2.length, o1.length)
        }
    }

    class FolderLengthDescComparator4 : Comparator<Folder> {
        override fun compare(o1: Folder, o2: Folder): Int {
            return compareValues(o2.length, o1.length)
        }
    }
}
