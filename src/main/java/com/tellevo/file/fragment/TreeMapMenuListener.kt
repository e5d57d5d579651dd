/*
 * Long-press handler for treemap tiles that shows a three-entry PowerMenu (open, property, delete)
 * over the pressed tile. A menu click puts a one-path FilesList into ParcelCache under a fresh
 * random UUID, then acts on the position. Open navigates into a directory or shows the open-as
 * dialog for a file. Property sends a detail request for the path. Delete passes the UUID to
 * deleteItem.
 */
package com.tellevo.file.fragment

import android.os.ParcelUuid
import android.text.TextUtils
import android.view.View
import app.archive.ParcelCache
import cn.talbetor.model.FilesList
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.view.treemap.impl.TMConstraintLayout
import com.skydoves.powermenu.PowerMenu
import java.io.File
import java.util.ArrayList
import java.util.UUID
import com.skydoves.powermenu.PowerMenu.Builder
import com.skydoves.powermenu.PowerMenuItem
import mapmodel.MapNode
import treemap.view.BucketItem

class TreeMapMenuListener(private val fragment: DolphinFolderFragment) :
   TMConstraintLayout.OnItemLongClickListener {
   override fun onItemLongClick(view: View, mapItem: MapNode) {
      if (mapItem is BucketItem) {
         val path: String? = mapItem.fileItem?.getPath()
         if (!TextUtils.isEmpty(path)) {
            val items: ArrayList<PowerMenuItem> = ArrayList<PowerMenuItem>()
            val title: Array<String> = arrayOf<String>(
               fragment.getString(R.string.open),
               fragment.getString(R.string.property),
               fragment.getString(R.string.delete)
            )
            val resId: IntArray =
               intArrayOf(R.drawable.ic_open, R.drawable.ic_info, R.drawable.ic_delete_forever_red)
            // Titles and icons are paired by index, so position 0 is open, 1 is property and 2 is
            // delete, matching the when in performMenuAction.
            for (i in 0..2) {
               items.add(PowerMenuItem(title.get(i), false, resId.get(i)))
            }
            val builder = Builder(
               view.getContext()
            )
            builder.items.addAll(items)
            // With the view lifecycle owner set, PowerMenu ties the popup to the fragment's view
            // lifecycle.
            builder.lifecycleOwner = fragment.viewLifecycleOwner
            builder.showBackground = true
            val finalPath: String? = path
            builder.onMenuItemClickListener = { position, menu ->
               performMenuAction(finalPath, fragment, position, menu)
            }
            builder.showAnimation = false
            // Offsets are relative to the tile's bottom-left corner. For example, a 200x100 tile
            // and a 150x80 menu give x = 100 - 150 = -50 and y = -50 - 80 = -130.
            val menu: PowerMenu = builder.build()
            // Center the menu over the pressed tile
            menu.showAsDropDown(
               view,
               (view.getMeasuredWidth() / 2 - menu.contentViewWidth),
               (-view.getMeasuredHeight() / 2) - menu.contentViewHeight
            )
         }
      }
   }

   companion object {
      private fun performMenuAction(
         path: String?,
         fragment: DolphinFolderFragment,
         position: Int,
         menu: PowerMenuItem
      ) {
         val filesList: FilesList = FilesList()
         val paths: ArrayList<String> = ArrayList<String>()
         // The !! holds because this listener is built only after the non-empty check on the same
         // path.
         paths.add(path!!)
         filesList.paths = paths
         val uuid: ParcelUuid = ParcelUuid(UUID.randomUUID())
         // The cache entry is created for every position, not only for delete.
         ParcelCache.getInstance().put(uuid.getUuid(), filesList)
         when (position) {
            0 -> {
               val file: File = File(path)
               if (file.isDirectory) {
                  fragment.forwardFileSelected(file)
               } else {
                  fragment.showOpenAsDialog(file)
               }
            }

            1 -> {
               fragment.executeRequest(FileRequests.newDetailRequestForPath(path, null))
            }

            2 -> fragment.deleteItem(uuid, false)
         }
      }
   }
}
