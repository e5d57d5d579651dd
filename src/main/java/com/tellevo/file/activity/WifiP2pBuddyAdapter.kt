/*
 * Binds Buddy entries into item_remote rows, with the name on one line and address:port on the
 * other.
 */
package com.tellevo.file.activity

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R

class WifiP2pBuddyAdapter(data: MutableList<Buddy>?) : BaseItemDraggableAdapter<WifiP2pBuddyAdapter.Buddy, BaseViewHolder>(R.layout.item_remote, data) {

    override fun convert(helper: BaseViewHolder, item: Buddy) {
        helper.setText(R.id.name,item.name!!)
        helper.setText(R.id.username,item.address + ":" + item.port)
    }

    class Buddy {
        var name: String? = null
        var address: String? = null
        var port: Int = 0
        var lastSeen: Long = 0L

        /**
         * Buddies compare by address alone, with null matching null. hashCode follows the same
         * field, so two buddies on one address but different ports count as the same entry.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val device = other as Buddy
            return if (address != null) address == device.address else device.address == null
        }

        override fun hashCode(): Int {
            return address?.hashCode() ?: 0
        }
    }
}
