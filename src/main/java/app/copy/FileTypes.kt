/*
 * Defines integer codes for file kinds and converts a POSIX stat mode into one of them. Each
 * constant is also exposed through a getter. The ALT_TYPE_ values reuse the numbers 0 to 6, so a
 * bare number does not show which set it belongs to.
 */
package app.copy

import android.os.Build
import android.system.OsConstants
import androidx.annotation.RequiresApi

object FileTypes {

    /**
     * Codes 0 to 7 are contiguous, with UNKNOWN as the fallback returned by fileTypeOf.
     */
    @JvmField val REGULAR = 0
    @JvmField val DIRECTORY = 1
    @JvmField val SYMLINK = 2
    @JvmField val FIFO = 3
    @JvmField val BLOCK = 4
    @JvmField val CHAR = 5
    @JvmField val SOCKET = 6
    @JvmField val UNKNOWN = 7

    @JvmField val ALT_TYPE_1 = 1
    @JvmField val ALT_TYPE_2 = 2
    @JvmField val ALT_TYPE_3 = 3
    @JvmField val ALT_TYPE_4 = 4
    @JvmField val ALT_TYPE_5 = 5
    @JvmField val ALT_TYPE_6 = 6
    @JvmField val ALT_TYPE_0 = 0

    fun getRegularType() = REGULAR

    fun getDirectoryType() = DIRECTORY

    fun getSymlinkType() = SYMLINK

    fun getFifoType() = FIFO

    fun getBlockType() = BLOCK

    fun getCharType() = CHAR

    fun getSocketType() = SOCKET

    fun getUnknownType() = UNKNOWN

    fun getAltType0() = ALT_TYPE_0

    fun getAltType1() = ALT_TYPE_1

    fun getAltType2() = ALT_TYPE_2

    fun getAltType3() = ALT_TYPE_3

    fun getAltType4() = ALT_TYPE_4

    fun getAltType5() = ALT_TYPE_5

    fun getAltType6() = ALT_TYPE_6

    // Maps a stat mode to one of the type constants above
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun fileTypeOf(mode: Int): Int {
        // Each S_IS test compares the masked type bits with a distinct value, so at most one
        // matches; a mode matching none, such as 0, yields UNKNOWN.
        return if (OsConstants.S_ISDIR(mode)) DIRECTORY
        else if (OsConstants.S_ISCHR(mode)) CHAR
        else if (OsConstants.S_ISBLK(mode)) BLOCK
        else if (OsConstants.S_ISREG(mode)) REGULAR
        else if (OsConstants.S_ISFIFO(mode)) FIFO
        else if (OsConstants.S_ISLNK(mode)) SYMLINK
        else if (OsConstants.S_ISSOCK(mode)) SOCKET
        else UNKNOWN
    }
}
