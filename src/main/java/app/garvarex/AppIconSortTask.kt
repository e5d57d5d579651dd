/*
 * Fills in thumbnails for app entries of a folder from stored records found by package name,
 * changing the folder in place and raising the shared flag when any thumbnail is set.
 */
package app.garvarex

import android.text.TextUtils
import app.model.GreenDaoManager
import cn.talbetor.greendao.AppInfoDao
import cn.talbetor.model.Folder
import kotlin.jvm.internal.Ref

class AppIconSortTask(private val folder: Folder, private val changedFlag: Ref.BooleanRef) {

    fun run(): Folder {
        val children = folder.files
        children?.let {
            for (file in it) {
                val pn = file.pkgName
                // Reads as (non-null and under four characters) or not an app, so an app with a
                // null package name passes here and is skipped by the let below.
                if (pn != null && pn.length < 4 || !file.isApp) {
                    continue
                }
                pn?.let {
                    val queryBuilder = GreenDaoManager.instance.itemRecordDao.queryBuilder()
                    queryBuilder.where(AppInfoDao.Properties.PkgName.eq(pn))
                    val list = queryBuilder.build().list()
                    if (list != null && list.isNotEmpty()) {
                        // Use the first stored record that has an icon location
                        for (rc in list) {
                            val location = rc.location
                            if (TextUtils.isEmpty(location)) continue
                            file.thumbnail = location
                            // The flag is only ever set to true here, never cleared.
                            changedFlag.element = true
                            break
                        }
                    }
                }
            }
        }
        return folder
    }
}
