/*
 * Binds Device entries into item_remote rows, with the name on one line and the address, port and
 * a formatted last-seen time on the other.
 */
package com.tellevo.file.activity

import cn.talbetor.common.StringUtils2
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R

class WiFiDeviceAdapter(data: MutableList<Device>?) : BaseItemDraggableAdapter<WiFiDeviceAdapter.Device, BaseViewHolder>(R.layout.item_remote, data) {

    override fun convert(helper: BaseViewHolder, item: Device) {
        helper.setText(R.id.name, item.name)
        val dateTime = StringUtils2.formatLastSeen(mContext, item.lastSeen)
        helper.setText(R.id.username, item.address + ":" + item.port + "  " + dateTime)
    }

    class Device {
        var name: String? = null
        var address: String? = null
        var port: Int = 0
        var lastSeen: Long = 0L

        /**
         * Two devices are equal when their addresses match, with null matching null, whatever
         * their name, port or lastSeen. hashCode uses the same field, so collections treat such
         * devices as one entry.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val device = other as Device
            return if (address != null) address == device.address else device.address == null
        }

        override fun hashCode(): Int {
            return address?.hashCode() ?: 0
        }
    }
}
