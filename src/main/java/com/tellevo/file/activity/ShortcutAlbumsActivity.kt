/*
 * Opens AlbumsActivity with the albums title and type 0, then finishes so no screen remains.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.os.Bundle
import com.tellevo.file.R

class ShortcutAlbumsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlbumsActivity.startWithType(this, getString(R.string.frag_albums), 0)
        finish()
    }
}
