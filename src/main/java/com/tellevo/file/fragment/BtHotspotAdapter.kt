package com.tellevo.file.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import model.BaseItem

/** The peers to join: hotspots paired with their Bluetooth names, and LAN servers. */
class BtHotspotAdapter(data: List<BaseItem>?) : BaseQuickAdapter<BaseItem, BaseViewHolder>(R.layout.item_remote, data) {
    override fun convert(helper: BaseViewHolder, item: BaseItem) {
        helper.setText(R.id.name, item.title ?: "")
        helper.setText(R.id.username, item.name ?: item.path ?: "")
    }
}
