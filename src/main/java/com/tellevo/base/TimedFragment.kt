/*
 * Applies the same resume-to-pause timing to plain fragments and logs it as a "fragment" event
 * tagged with the runtime class name.
 */
package com.tellevo.base

import android.os.Bundle
import androidx.fragment.app.Fragment

open class TimedFragment : Fragment() {
    @JvmField
    var resumeTimeMillis: Long = 0

    override fun onPause() {
        super.onPause()

        val activity = activity
        // Hosts that are not a BaseActivity get no event, since logEvent is called on
        // BaseActivity.
        if (activity is BaseActivity) {
            val bundle = Bundle()
            bundle.putLong("value", (System.currentTimeMillis() - resumeTimeMillis) / 1000)
            bundle.putString("item_name", this.javaClass.simpleName)
            activity.logEvent("fragment", bundle)
        }
    }

    override fun onResume() {
        super.onResume()

        resumeTimeMillis = System.currentTimeMillis()
    }
}
