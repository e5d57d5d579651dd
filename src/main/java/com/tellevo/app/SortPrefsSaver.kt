package com.tellevo.app

import android.content.SharedPreferences

/**
 * Saves the app sort selected in an [AppSortDialogFragment]
 */
class SortPrefsSaver(
    private val preferences: SharedPreferences?,
    private val appInfo: AppSortDialogFragment
) {
    /**
     * Commit new sort state to preferences
     */
    fun save() {
        if (preferences != null) {
            val editor = preferences.edit()
            editor.putBoolean(
                "key_app_is_sort_ascend",
                AppSortDialogFragment.isSortAscend(appInfo)
            )
            // The enum ordinal is stored, so reordering the sort types changes what saved values
            // mean.
            editor.putInt(
                "key_app_is_sort_type", appInfo.sortType.ordinal
            )
            // commit() writes synchronously on the calling thread.
            editor.commit()
        }
    }

}
