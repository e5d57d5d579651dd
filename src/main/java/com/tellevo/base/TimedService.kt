/*
 * Times a service from onCreate to onDestroy and sends its lifetime in whole seconds directly to
 * Firebase Analytics as a "service" event.
 */
package com.tellevo.base

import android.app.Service
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

abstract class TimedService : Service() {
    @JvmField
    var startTimeMillis: Long = 0

    override fun onCreate() {
        super.onCreate()

        startTimeMillis = System.currentTimeMillis()
    }

    override fun onDestroy() {
        val bundle = Bundle()
        bundle.putLong("value", (System.currentTimeMillis() - startTimeMillis) / 1000)
        bundle.putString("item_name", this.javaClass.simpleName)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this.application)
        firebaseAnalytics.logEvent("service", bundle)

        // The event is logged before the superclass teardown runs.
        super.onDestroy()
    }
}
