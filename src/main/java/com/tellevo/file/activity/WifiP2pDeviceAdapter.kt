/*
 * Binds Wi-Fi Direct peers from the platform WifiP2pDevice type into item_remote rows, with the
 * device name above its address and a status label.
 */
package com.tellevo.file.activity

import android.net.wifi.p2p.WifiP2pDevice
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R

class WifiP2pDeviceAdapter(data: List<WifiP2pDevice>?) : BaseItemDraggableAdapter<WifiP2pDevice, BaseViewHolder>(R.layout.item_remote, data) {

    override fun convert(helper: BaseViewHolder, item: WifiP2pDevice?) {
        helper.setText(R.id.name,item?.deviceName)
        // Each platform status constant maps to its upper-case name; any other value, or a null
        // item, gives an empty label.
        val  status = when (item?.status) {
            WifiP2pDevice.AVAILABLE -> "AVAILABLE"
            WifiP2pDevice. CONNECTED -> "CONNECTED"
            WifiP2pDevice. FAILED -> "FAILED"
            WifiP2pDevice. INVITED -> "INVITED"
            WifiP2pDevice. UNAVAILABLE -> "UNAVAILABLE"
            else -> ""
        }
        helper.setText(R.id.username,item?.deviceAddress+"  "+status)
    }
}
