/*
 * PathChangeListener whose onMove does nothing, so every move notification is dropped.
 */
package com.tellevo.file.fragment

import app.garvarex.GarvaRexFragment

class NoOpPathChangeListener : GarvaRexFragment.PathChangeListener {
   override fun onMove(path: String?, toPath: String?) {
   }
}
