package com.tellevo.file.fragment

import android.content.res.Resources
import com.tellevo.file.R

/**
 * Sizes shared by the file list adapters (DolphinFolderAdapter, FileItemBinder) and the APK icon
 * tasks that render icons for them.
 */
class FileListAdapter {
    companion object {
        /** Edge in pixels of a list row's icon. */
        @JvmStatic
        fun getIconSize(resources: Resources): Int {
            return resources.getDimensionPixelSize(R.dimen.app_icon_size)
        }

        /** Width in pixels of a grid column: the dp width saved by IconSizeSettingFragment, 64 dp by default. */
        @JvmStatic
        fun getColumnWidth(resources: Resources): Int {
            val dp = cn.talbetor.common.PrefsUtil.getFloat(com.tellevo.file.vFISHv.getInstance(), "key_grid_column_width", 64f)
            return (dp * resources.displayMetrics.density).toInt()
        }
    }
}
