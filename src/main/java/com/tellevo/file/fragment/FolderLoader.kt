/*
 * Builds a Folder model for a path, as an RxJava mapping function. It lists through root first and
 * falls back to the interactive shell listing. If both give nothing, it lists with plain file
 * access and builds items with DolphinFolderFragment.createItem. Root and shell entries are turned
 * into FileItem objects here, skipping "." and "..", with icons taken from the link target, suffix
 * and MIME type. Both branches sort the items with the fragment's comparator before returning.
 */
package com.tellevo.file.fragment

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.FileIcons
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.R
import com.tellevo.file.aidl.IFileItem
import com.tellevo.file.file.FileType
import com.tellevo.file.su.libsu.LibsuHelper
import com.tellevo.file.vFISHv
import app.logging.DebugLog
import app.copy.FileUtil2
import io.reactivex.rxjava3.functions.Function
import kotlin.jvm.internal.Ref
import listing.FileListing
import org.apache.commons.lang3.StringUtils
import text.MessageFormatter

class FolderLoader(private val activity: FragmentActivity, private val fragment: DolphinFolderFragment) : Function<String, Folder> {
   override fun apply(path: String): Folder {
      // Only the plain-file branch uses this value; it passes it to createItem.
      val iconCacheEnabled = StringUtils2.isCacheEnabled()
      val result = Folder()
      result.setItemPath(path)
      var libsu_result_root: MutableList<IFileItem>? = null
      // Ends true only when root is available and the root listing is non-empty; later it decides
      // the listByRoot marking.
      var succeeded: Boolean = LibsuHelper.checkSuAvailable()
      if (succeeded) {
         // The !! requires LibsuHelper.list to return a non-null list here.
         libsu_result_root = LibsuHelper.list(path, false) as MutableList<IFileItem>?
         succeeded = !libsu_result_root!!.isEmpty()
      }
      // A null or empty result becomes an empty mutable list, so the shell fallback can append to
      // it.
      if (libsu_result_root == null || libsu_result_root.isEmpty()) {
         libsu_result_root = ArrayList<IFileItem>()
      }
      val libsu_result: MutableList<IFileItem> = libsu_result_root
      // Set to true by logAndAddItem once the shell listing has added at least one item.
      val is_complete: Ref.BooleanRef = Ref.BooleanRef()
      if (libsu_result.isEmpty()) {
         // Fall back to listing through the interactive shell
         vFISHv.getInstance().initializeInteractiveShell()
         // libsu_result is read straight after this call, so only items delivered to the callback
         // before the call returns are included.
         FileListing.list(path, true, true, { }, { item -> logAndAddItem(libsu_result, is_complete, item) })
      }
      val fileItems = ArrayList<FileItem>()
      result.setItemPath(path)
      result.setName(FileUtil2.getFileNameFromPath(path))
      result.fileItems = fileItems
      // Both the root and shell listings gave nothing, so items are built from plain file access
      // and carry no listByRoot marker.
      if (libsu_result.isEmpty()) {
         for (file in FileUtil2.listFilesSafe(activity, path, false)) {
            val item = DolphinFolderFragment.createItem(file, null, iconCacheEnabled, DolphinFolderFragment.forceReload, true)
            fileItems.add(item)
         }
         result.fileItems = fileItems
         // fileItems is the same list object already set on result, so sorting here also orders
         // result.fileItems.
         fileItems.sortWith(this.fragment.getComparator())
         return result
      } else {
         val folderIcon = R.drawable.ic_folder
         for (ifile in libsu_result) {
            val item: FileItem = FileItem()
            // The nested checks mean neither "." nor ".." ever becomes an item.
            if (ifile.name != ".") {
               if (ifile.name != "..") {
                  item.name = ifile.name
                  item.path = ifile.path
                  item.isDirectory = ifile.isDirectory
                  item.isHidden = ifile.isHidden
                  item.canRead = ifile.canRead
                  item.length = ifile.size
                  item.lastModified = ifile.lastModified
                  item.thumbUri = ifile.url
                  item.viewType = 1
                  item.checked = false
                  var optFileType: FileType? = null
                  var added: Boolean
                  // Here "added" means the entry has a link target. The target is stored with
                  // leading whitespace stripped, and a linked directory later gets the folder_link
                  // icon.
                  if (!TextUtils.isEmpty(ifile.targetName)) {
                     item.link = StringUtils.stripStart(ifile.targetName, null)
                     added = true
                  } else {
                     added = false
                  }
                  var fileProvider: Int = R.drawable.otherfile
                  // A file takes the icon of its suffix type, but a MIME result equal to "image"
                  // replaces it with icon_jpg. The suffix type is still kept for fileType.
                  if (!item.isDir) {
                     val suffixType: FileType? = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(ifile.name))
                     if (suffixType != null) {
                        fileProvider = suffixType.iconRes
                     }
                     if ("image" == FileUtil2.getMimeType(ifile.name, false)) {
                        fileProvider = R.drawable.icon_jpg
                     }
                     optFileType = suffixType
                  } else {
                     fileProvider = if (added) {
                        R.drawable.folder_link
                     } else {
                        folderIcon
                     }
                  }
                  val defaultIcon: String = MessageFormatter.concat("drawable://", fileProvider)
                  var fileType: Int
                  // For example, a suffix that maps to a FileType with ordinal 3 stores 3, and a
                  // suffix with no match stores 0.
                  if (optFileType != null) {
                     fileType = optFileType.ordinal
                  } else {
                     fileType = 0
                  }
                  // Folders get -1, unknown suffixes 0, others the FileType ordinal, so reordering
                  // FileType changes these stored values.
                  item.setFileType(if (item.isDir) -1 else fileType)
                  // The listing URL wins; an empty URL falls back to the drawable icon.
                  item.iconUri = ifile.url
                  if (TextUtils.isEmpty(item.iconUri)) {
                     item.iconUri = defaultIcon
                  }
                  // Items from the root listing and from the shell listing are marked as listed by
                  // root.
                  if (succeeded || is_complete.element) {
                     item.listByRoot = true
                  }
                  fileItems.add(item)
               }
            }
         }
         // When fileItem is null, the folder is not marked.
         if (succeeded || is_complete.element) {
            result.fileItem?.listByRoot = true
         }
         result.fileItems = fileItems
         fileItems.sortWith(this.fragment.getComparator())
         return result
      }
   }

   companion object {
      /**
       * Callback for the shell listing. It logs directories, with any link target, at error level
       * and files through DebugLog. It then adds the item and sets isComplete, which is true after
       * any add.
       */
      private fun logAndAddItem(libsuResult: MutableList<IFileItem>, isComplete: Ref.BooleanRef, fileItem: IFileItem) {
         if (fileItem.isDirectory) {
            val sb: StringBuilder = StringBuilder(MessageFormatter.format("onFolderGot: ", fileItem.path))
            if (!TextUtils.isEmpty(fileItem.targetName)) {
               sb.append(" ->" + fileItem.targetName)
            }
            Log.e("FVFrag", sb.toString())
         } else {
            DebugLog.log("onFileGot: ", fileItem.path, "FVFrag")
         }
         libsuResult.add(fileItem)
         isComplete.element = !libsuResult.isEmpty()
      }
   }
}
