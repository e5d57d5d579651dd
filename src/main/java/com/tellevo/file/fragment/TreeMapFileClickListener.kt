/*
 * Tap handler for treemap tiles that reacts only to bucket tiles whose file item has a non-empty
 * link. It calls runFileTask with the LocalFile's credentials and address plus the tile path, then
 * calls onFileResolved with the same path and file. onFileResolved still runs when runFileTask
 * throws, because the exception is only printed.
 */
package com.tellevo.file.fragment

import android.view.View
import com.tellevo.file.file.LocalFile
import com.tellevo.file.view.treemap.impl.TMConstraintLayout
import mapmodel.MapNode
import treemap.view.BucketItem

class TreeMapFileClickListener(
   private val fragment: DolphinFolderFragment,
   private val localFile: LocalFile
) :
   TMConstraintLayout.OnItemClickListener {
   override fun onItemClick(view: View, mapItem: MapNode) {
      if (mapItem is BucketItem) {
         val filePath: String? = mapItem.fileItem?.getPath()
         val fileItem = mapItem.fileItem
         // filePath comes from the same fileItem, so the null check on filePath only guards the
         // path value itself.
         if (fileItem != null && !fileItem.link.isNullOrEmpty() && filePath != null) {
            try {
               fragment.runFileTask(
                  localFile,
                  localFile.username,
                  localFile.password,
                  localFile.ip,
                  localFile.port,
                  filePath,
                  null
               )
            } catch (e: Exception) {
               e.printStackTrace()
            }
            fragment.onFileResolved(filePath, localFile)
         }
      }
   }
}
