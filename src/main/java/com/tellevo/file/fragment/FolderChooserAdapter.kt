/*
 * Binds a fast-scroll list of folders: each row shows the name and a plain or link folder icon,
 * dimmed to half alpha when hidden. For folders whose name passes AppUtil.isPackageName, the row
 * also shows that installed app's icon, loaded through Glide. The fast-scroll bubble shows the
 * upper-cased first letter of each name.
 */
package com.tellevo.file.fragment

import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import app.glide.fetch.TypedRequestManager
import cn.talbetor.common.AppUtil
import cn.talbetor.greendao.FileItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import java.util.Locale

class FolderChooserAdapter : BaseQuickAdapter<FileItem?, BaseViewHolder>(R.layout.item_folder_chooser), FastScrollRecyclerView.SectionedAdapter {

    val tag: String = "FolderChooserAdapter"

    /**
     * Returns an empty string for a null item, a null name or an empty name; a name such as
     * "music" gives "M", using the default locale.
     */
    override fun getSectionName(position: Int): String {
        var sectionName = ""
        var name = getItem(position)?.name
        if (name != null && name.isNotEmpty()) {
            sectionName = name.substring(0, 1).uppercase(Locale.getDefault())
        }
        return sectionName
    }

    override fun convert(helper: BaseViewHolder, item: FileItem?) {
        val name = item?.name
        val isFolder = item != null && item.isDir
        helper.setText(R.id.text, name)
        // An empty or null link selects the plain folder icon; any link text selects the link
        // variant.
        if (TextUtils.isEmpty(item?.link)) {
            helper.setImageResource(R.id.iv_folder, R.drawable.folder)

        } else {
            helper.setImageResource(R.id.iv_folder, R.drawable.folder_link)
        }
        if (item != null) {
            if (item.isHidden) {
                helper.setAlpha(R.id.iv_folder, 0.5f)
            } else {
                helper.setAlpha(R.id.iv_folder, 1.0f)
            }
        }

        // Visibility is set before any load, so rows that don't qualify hide an icon a recycled
        // view may still hold.
        val showIndicator = isFolder && AppUtil.isPackageName(name)
        helper.setVisible(R.id.iv_indicator, showIndicator)

        val ivIndicatorView = helper.getView<ImageView?>(R.id.iv_indicator)
        if (showIndicator && ivIndicatorView != null) {
            try {
                val pm = mContext.packageManager
                // getPackageInfo throws when no package by that name is installed. The catch then
                // clears any Glide request on the view and sets the transparent drawable.
                val pi = pm.getPackageInfo(name!!, 0)
                if (pi != null) {
                    Log.w(tag, "load PackageInfo: $name")
                    var glideRequest: TypedRequestManager? = Glide.with(ivIndicatorView) as TypedRequestManager
                    glideRequest!!
                        .load(pi)
                        .placeholder(R.drawable.transparent)
                        .error(R.drawable.transparent)
                        .fallback(R.drawable.transparent)

                        .into(ivIndicatorView!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Glide.with(ivIndicatorView).clear(ivIndicatorView)
                ivIndicatorView.setImageResource(R.drawable.transparent)
            }

        }
    }
}
