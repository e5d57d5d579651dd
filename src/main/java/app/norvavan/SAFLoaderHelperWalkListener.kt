/*
 * WalkListener whose callbacks all have empty bodies. Handing it to a DirectoryTraverser lets a
 * walk run while its progress, file batches, completion data and tree results are discarded.
 */
package app.norvavan

import android.net.Uri
import app.garvarex.DocTreeNode
import app.garvarex.DirectoryTraverser.DocFileInfo
import app.garvarex.DirectoryTraverser.PkgFiles
import app.garvarex.DirectoryTraverser.WalkListener
import app.garvarex.ScanViewModel
import cn.talbetor.greendao.FileItem
import com.tellevo.file.file.Rule

/**
 * Keeps no state, so one instance can be reused across walks.
 */
class SAFLoaderHelperWalkListener : WalkListener {
    override fun onProgress(file: DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long) {

    }

    override fun onFiles(files: List<DocFileInfo>?) {
    }

    /**
     * Every list, map and the used value passed in are ignored, and nothing is retained after the
     * call.
     */
    override fun onFinished(files: MutableList<DocFileInfo>, dirList: List<Uri>, dirList2: List<Uri>, folderList: MutableList<DocFileInfo>, folderList2: MutableList<DocFileInfo>, dirEmpty: List<Uri>, dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, PkgFiles>?, pkgDataFolderMap: MutableMap<String, PkgFiles>?, pkgDataFileMap: MutableMap<String, PkgFiles>?, pkgDataCacheFileMap: MutableMap<String, PkgFiles>?, used: Long) {

    }

    /**
     * The built tree and all rule-match maps are dropped as well.
     */
    override fun onTreeReady(dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, PkgFiles>?, pkgDataFolderMap: MutableMap<String, PkgFiles>?, pkgDataFileMap: MutableMap<String, PkgFiles>?, pkgDataCacheFileMap: MutableMap<String, PkgFiles>?, matchedFolder: MutableMap<Rule, ScanViewModel.MatchedFiles>?, matchedFiles: MutableMap<Rule, ScanViewModel.MatchedFiles>?, matchedFileMap: Map<Rule, List<FileItem>>?) {

    }
}
