package com.tellevo.file.otg

import cn.talbetor.common.FileUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import otg.OtgFile

class OtgAdapter(data:MutableList<OtgFile>?):BaseQuickAdapter<OtgFile, BaseViewHolder>(R.layout.item_otg,data){
    override fun convert(helper: BaseViewHolder, item: OtgFile?) {
        helper.setText(R.id.name,item?.name)
        // Both `!!` throw when the item, its used size or its total size is null, so every shown
        // OtgFile needs both sizes.
        val detail = "${item?.label}    ${FileUtil.formatSize(item?.used!!)}/${
                FileUtil.formatSizeWithPrecision(item.total!!, 1)
        }"

        helper.setText(R.id.username,detail)
    }

}
