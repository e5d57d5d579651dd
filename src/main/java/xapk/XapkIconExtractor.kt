/*
 * Copies icon.png from an XAPK archive to savePath when that entry's size is nonzero.
 */
package xapk

import app.zip.Zip4jUtil

object XapkIconExtractor {
    fun extractIcon(xapkPath: String, savePath:String) {
        val entryPath = "icon.png"
        if(Zip4jUtil.getEntrySize(xapkPath,entryPath)>0L)Zip4jUtil.extractEntry(xapkPath,entryPath,savePath)
    }
}
