/*
 * Measures how long a dialog fragment stays resumed. On pause it logs that time in whole seconds
 * as a "dialogFragment" event through the host BaseActivity, and it forwards blur requests to
 * StringUtils2.
 */
package com.tellevo.base

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import cn.talbetor.common.StringUtils2

open class TimedDialogFragment : AppCompatDialogFragment() {
    @JvmField
    var resumeTimeMillis: Long = 0

    override fun onPause() {
        super.onPause()

        val activity = activity
        if (activity is BaseActivity) {
            val bundle = Bundle()
            // Integer division truncates, so a dialog visible for 2,999 ms logs 2.
            bundle.putLong("value", (System.currentTimeMillis() - resumeTimeMillis) / 1000)
            bundle.putString("item_name", this.javaClass.simpleName)
            activity.logEvent("dialogFragment", bundle)
        }
    }

    override fun onResume() {
        super.onResume()

        resumeTimeMillis = System.currentTimeMillis()
    }

    open fun setDialogBlur(dialog: Dialog?, radius: Int, dim: Boolean) {
        StringUtils2.applyBlur(dialog, radius, dim)
    }
}
