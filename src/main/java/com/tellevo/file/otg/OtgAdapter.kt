/*
 * Shows one row per UsbVolumeInfo: the partition label goes in the name view, and the volume label
 * plus used and total size go in the username view.
 */
package com.tellevo.file.otg

import cn.talbetor.common.FileUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import usb.UsbVolumeInfo

class OtgAdapter(data:MutableList<UsbVolumeInfo>?):BaseQuickAdapter<UsbVolumeInfo, BaseViewHolder>(R.layout.item_otg,data){
    override fun convert(helper: BaseViewHolder, item: UsbVolumeInfo?) {
        helper.setText(R.id.name,item?.partitionLabel)
        // Both occupiedSpace and capacity must be non-null because of the !! operators; a null in
        // either throws while the row is bound.
        val detail = "${item?.volumeLabel}    ${FileUtil.formatFileSize(item?.occupiedSpace!!)}/${
                FileUtil.formatFileSizeRaw(item.capacity!!, 1)
        }"

        helper.setText(R.id.username,detail)
    }

}
