/*
 * Adds a favorite for a location unless a favorite with that Location already exists. The query
 * returns at most one row, and the insert happens only on an empty result. The new item matches
 * the one InsertFavoriteCoroutine builds, except that its name is set to
 * FavoriteItem.SHIZUKU_NAME.
 */
package com.tellevo.file.fragment

import app.model.FavoriteItem
import app.model.GreenDaoManager
import cn.talbetor.greendao.FavoriteItemDao
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class InsertShizukuFavoriteCoroutine(private val location: String, private val title: String) {
	suspend operator fun CoroutineScope.invoke() {
		val daoSession = GreenDaoManager.favoriteDao
		daoSession.queryBuilder().apply {
			orderDesc(FavoriteItemDao.Properties.Id)
			where(FavoriteItemDao.Properties.Location.eq(location))
			limit(1)

			list().let { queryResult ->
				if (queryResult == null || queryResult.size <= 0) {
					val favoriteItem = FavoriteItem().apply {
						documentId = location
						parentPath = this@InsertShizukuFavoriteCoroutine.title
						title = ""
						path = ""
						dateModified = Date()
						// Setting this name is the only field that differs from the ordinary
						// favorite insert.
						name = FavoriteItem.SHIZUKU_NAME
						size = System.currentTimeMillis()
					}
					daoSession.insert(favoriteItem)
				}
			}
		}
	}
}
