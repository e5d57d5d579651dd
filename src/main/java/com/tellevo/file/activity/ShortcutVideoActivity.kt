/*
 * Opens AlbumsActivity with the videos title and type 1, then finishes so no screen remains.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.os.Bundle
import com.tellevo.file.R

class ShortcutVideoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlbumsActivity.startWithType(this, getString(R.string.frag_videos), 1)
        finish()
    }
}
