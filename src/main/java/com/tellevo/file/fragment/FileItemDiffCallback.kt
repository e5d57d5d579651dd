/*
 * Tells the list adapter's diff which rows are the same file and whether a row must be redrawn.
 * Rows match by path. Contents match only when name, last-modified value and icon URI are all
 * equal, checked in that order and stopping at the first difference.
 */
package com.tellevo.file.fragment

import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback

class FileItemDiffCallback(newList: List<FileItem>?) : BaseQuickDiffCallback<FileItem>(
   newList
) {
   override fun areContentsTheSame(beanOld: FileItem, beanNew: FileItem): Boolean {
      return if (!StringUtils2.safeEquals(beanOld.getName(), beanNew.getName())) false else if (!StringUtils2.safeEquals(
            beanOld.getLastModified(),
            beanNew.getLastModified()
         )
      ) false else StringUtils2.areEqual(beanOld.getIconUri(), beanNew.getIconUri())
   }

   override fun areItemsTheSame(oldItem: FileItem, newItem: FileItem): Boolean {
      // Because identity is the path alone, a renamed file counts as a different item rather than
      // a changed one.
      return oldItem.getPath() == newItem.getPath()
   }
}
