/*
 * Long-click listener for treemap tiles that does nothing, so long presses on tiles have no effect
 * while it is installed.
 */
package com.tellevo.file.fragment

import android.view.View
import com.tellevo.file.view.treemap.impl.TMConstraintLayout
import mapmodel.MapNode

class TreeMapNoOpLongClickListener : TMConstraintLayout.OnItemLongClickListener {
   override fun onItemLongClick(view: View, mapItem: MapNode) {
   }
}
