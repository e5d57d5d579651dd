/*
 * Holds an application Context that setAppContext stores, and whether this process runs as uid 0.
 */
package com.tellevo.file

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process

object AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    private lateinit var rootContext: Context
    /**
     * Computed once, when the object is first used.
     */
    private val rootUser = Process.myUid() == 0

    /**
     * Reading this before setAppContext throws, because rootContext is lateinit.
     */
    val appContext: Context
        get() = rootContext

    fun setAppContext(context: Context) {
        rootContext = context
    }

    val isRootUser: Boolean
        get() = rootUser

}
