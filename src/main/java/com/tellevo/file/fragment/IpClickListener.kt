package com.tellevo.file.fragment

import androidx.appcompat.app.u528_2
import cn.talbetor.common.Ip

/**
 * IpClickListener handles click events for IP addresses.
 */
internal class IpClickListener(
    private val fragment: HttpServerFragment,
    private val dialog: u528_2
) : IpAdapter.OnItemClickListener {
    override fun onItemClick(ip: Ip) {
        // The address is stored before the refresh, so the refreshed info uses the picked one.
        fragment.serverInfo = ip
        dialog.dismiss()
        fragment.refreshServerInfo()
    }
}
