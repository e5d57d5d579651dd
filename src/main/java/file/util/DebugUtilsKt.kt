/*
 * Reads the debuggable bit from the app's flags; infix and binds before !=, so the flags are
 * masked before comparing.
 */
package file.util

import android.content.Context
import android.content.pm.ApplicationInfo

val Context.isDebuggable: Boolean
    get() {
        return 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

fun warmUp(context: Context) {
}
