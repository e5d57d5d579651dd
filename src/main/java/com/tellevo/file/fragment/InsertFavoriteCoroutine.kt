/*
 * Adds a FavoriteItem for a location unless one already exists. The query asks for at most one row
 * whose Location equals the location, and inserts only when none comes back. The query and the
 * insert run on whichever thread invokes this, since no dispatcher is switched.
 */
package com.tellevo.file.fragment

import app.model.FavoriteItem
import app.model.GreenDaoManager
import cn.talbetor.greendao.FavoriteItemDao
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class InsertFavoriteCoroutine(private val location: String, private val title: String) {

	suspend operator fun CoroutineScope.invoke() {
		val daoSession = GreenDaoManager.favoriteDao
		daoSession.queryBuilder().apply {
			orderDesc(FavoriteItemDao.Properties.Id)
			where(FavoriteItemDao.Properties.Location.eq(location))
			limit(1)
			// An empty or null result is the only case that inserts, so repeated calls for one
			// location leave a single favorite.
			list().let { queryResult ->
				if (queryResult == null || queryResult.size <= 0) {
					val favoriteItem = FavoriteItem().apply {
						// The location goes in documentId and the caller's title in parentPath,
						// while the item's own title, path and name stay empty.
						documentId = location
						parentPath = this@InsertFavoriteCoroutine.title
						title = ""
						path = ""
						dateModified = Date()
						name = ""
						size = System.currentTimeMillis()
					}
					daoSession.insert(favoriteItem)
				}
			}
		}
	}
}
