/*
 * Records a viewed url in the ViewHistoryDao table, stored as a Contact row, unless it repeats the
 * newest row. If the DAO cannot be obtained, the error is printed and reported to Crashlytics, and
 * nothing is written. Errors during the query or insert are printed only.
 */
package com.tellevo.file.fragment

import app.model.Contact
import app.model.GreenDaoManager
import cn.talbetor.greendao.ViewHistoryDao
import com.tellevo.file.CrashHandler
import kotlinx.coroutines.CoroutineScope

class InsertHistoryCoroutine(private val url: String, private val title: String) {

	suspend operator fun CoroutineScope.invoke() {

		val daoSession = try {
			GreenDaoManager.viewHistoryDao
		} catch (e: Exception) {
			e.printStackTrace()
			CrashHandler.reportToCrashlytics(e)
			null
		} ?: return

		try {
			// Descending Id order with limit 1 fetches only the most recently inserted row.
			val queryBuilder = daoSession.queryBuilder().apply {
				orderDesc(ViewHistoryDao.Properties.Id)
				limit(1)
			}
			val queryResult = queryBuilder.list()
			val previousEntryUrl =
				if (queryResult != null && queryResult.size > 0) (queryResult[0] as Contact).lastName else null
			// Only consecutive repeats are skipped. Opening A, then A, writes one row, but A, B, A
			// writes three.
			if (previousEntryUrl == null || previousEntryUrl != url) {
				val historyItem = Contact().apply {
					// lastName holds the url, firstName the title, and ownerId the insertion time
					// in milliseconds.
					lastName = url
					firstName = title
					email = ""
					ownerId = System.currentTimeMillis()
					subscribed = true
				}
				daoSession.insert(historyItem)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
