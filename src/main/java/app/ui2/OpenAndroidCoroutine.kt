/*
 * Stores true under "key_Shizuku" in default shared preferences, written synchronously by commit.
 */
package app.ui2

import android.content.Context
import androidx.preference.PreferenceManager

fun openAndroidCoroutine(context: Context){
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_Shizuku",true).commit()
}
