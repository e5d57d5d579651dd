/*
 * When an address in the list is picked, this stores it as the fragment's server address, closes
 * the picker dialog and shows the address again.
 */
package com.tellevo.file.fragment

import androidx.appcompat.app.AlertDialog
import cn.talbetor.common.Ip

/**
 * IpClickListener handles click events for IP addresses.
 */
internal class IpClickListener(
    private val fragment: HttpServerFragment,
    private val dialog: AlertDialog
) : IpAdapter.OnItemClickListener {
    override fun onItemClick(ip: Ip) {
        fragment.serverInfo = ip
        dialog.dismiss()
        fragment.showServerAddress()
    }
}
