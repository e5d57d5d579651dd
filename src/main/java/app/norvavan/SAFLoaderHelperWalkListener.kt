package app.norvavan

import android.net.Uri
import app.garvarex.DocTreeNode
import app.garvarex.DocVisitor.DocFileInfo
import app.garvarex.DocVisitor.PkgFiles
import app.garvarex.DocVisitor.WalkListener
import app.garvarex.ScanViewModel
import cn.talbetor.greendao.FileItem
import com.tellevo.file.file.Rule

class SAFLoaderHelperWalkListener : WalkListener {
    override fun onProgress(file: DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long) {

    }

    override fun onFiles(files: List<DocFileInfo?>?) {
    }

    override fun onFinished(files: List<DocFileInfo?>, dirList: List<Uri?>, dirList2: List<Uri?>, folderList: List<DocFileInfo?>, folderList2: List<DocFileInfo?>, dirEmpty: List<Uri?>, dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String?, PkgFiles?>?, pkgDataFolderMap: MutableMap<String?, PkgFiles?>?, pkgDataFileMap: MutableMap<String?, PkgFiles?>?, pkgDataCacheFileMap: MutableMap<String?, PkgFiles?>?, used: Long) {

    }

    override fun onTreeReady(dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String?, PkgFiles?>?, pkgDataFolderMap: MutableMap<String?, PkgFiles?>?, pkgDataFileMap: MutableMap<String?, PkgFiles?>?, pkgDataCacheFileMap: MutableMap<String?, PkgFiles?>?, matchedFolder: MutableMap<Rule?, ScanViewModel.MatchedFiles?>?, matchedFiles: MutableMap<Rule?, ScanViewModel.MatchedFiles?>?, matchedFileMap: Map<Rule?, List<FileItem?>?>?) {

    }
}
