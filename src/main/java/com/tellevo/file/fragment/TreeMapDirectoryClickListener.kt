/*
 * Tap handler for treemap tiles that opens a tapped directory in the folder fragment through
 * forwardFileSelected. Exceptions from building or checking the File are printed and not rethrown.
 */
package com.tellevo.file.fragment

import android.text.TextUtils
import android.view.View
import com.tellevo.file.view.treemap.impl.TMConstraintLayout
import java.io.File
import mapmodel.MapNode
import treemap.view.BucketItem

class TreeMapDirectoryClickListener(private val fragment: DolphinFolderFragment) :
   TMConstraintLayout.OnItemClickListener {
   /**
    * Navigates only for BucketItem tiles whose non-empty path is an existing directory;
    * everything else is ignored.
    */
   override fun onItemClick(view: View, mapItem: MapNode) {
      if (mapItem is BucketItem) {
         val path: String? = mapItem.fileItem?.getPath()
         if (!TextUtils.isEmpty(path)) {
            try {
               // isDirectory is false for a path that no longer exists, so a tile for a removed
               // folder does nothing.
               val file: File = File(path)
               if (file.isDirectory) {
                  fragment.forwardFileSelected(file)
               }
            } catch (e: Exception) {
               e.printStackTrace()
            }
         }
      }
   }
}
