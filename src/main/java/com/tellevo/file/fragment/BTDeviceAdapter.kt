/*
 * Binds Bluetooth device entries into item_remote rows, showing the label and, beside the address,
 * a last-seen text from StringUtils2.formatLastSeen.
 */
package com.tellevo.file.fragment

import app.ui2.TextItem
import cn.talbetor.common.StringUtils2
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R

class BTDeviceAdapter(data: List<BTDeviceAdapter.BTDevice>?) : BaseItemDraggableAdapter<BTDeviceAdapter.BTDevice, BaseViewHolder>(
        R.layout.item_remote, data) {

    override fun convert(helper: BaseViewHolder, device: BTDevice) {

        helper.setText(R.id.name, device.label)
        val text = StringUtils2.formatLastSeen(mContext, device.lastSeenTime)
        // The address and the time text are joined by four spaces; a null address prints as "null"
        // through string concatenation.
        helper.setText(R.id.username, device.address + "    " +  text)

    }
    /**
     * A list model built on TextItem that carries the connection details of one device.
     */
    class BTDevice : TextItem() {
        var deviceType: Int = 0
        var address: String? = null
        var label: String? = null
        var lastSeenTime: Long = 0
        var identifier: String? = null
        var connectionState = 0
        var rssi:Int =0
        /** Decoded from the device's Bluetooth name: the hotspot to join and its port. */
        var ssid: String? = null
        var password: String? = null
        var port: Int = 3108
        /**
         * Every BTDevice reports item type 1.
         */
        override fun getItemType(): Int {
            return 1;
        }

    }
}
