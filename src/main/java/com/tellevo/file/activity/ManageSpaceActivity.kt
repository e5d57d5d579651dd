/*
 * Opens the app's internal files directory through Porpoise.openPathWithFlags, then finishes at
 * once.
 */
package com.tellevo.file.activity

import android.os.Bundle
import com.tellevo.base.BaseActivity

class ManageSpaceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dir = filesDir
        Porpoise.openPathWithFlags(this, dir.absolutePath, false, false)
        finish()
    }
}
