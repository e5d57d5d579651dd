/*
 * Holds one inotify-style event record and turns an event mask into readable text. The mask bits
 * are the companion's FLAG_ constants. describe and describeWithEmoji test each bit with a bitwise
 * and, join the names of the set bits with a caller-chosen separator, and then drop the leading
 * separator. describeWithEmoji also adds a trailing directory or file icon. The record's fields
 * are mutable with zero or null defaults, so an instance can be created empty and filled in step
 * by step.
 */
package app.inotify

/**
 * name and filename are kept as raw bytes; no charset is applied to them anywhere in this class.
 */
data class InotifyEvent(
    var timeMillis: Long = 0,
    var wd: Int = 0,
    var mask: Int = 0,
    var cookie: Int = 0,
    var name: ByteArray? = null,
    var filename: ByteArray? = null
) {
    /**
     * Overridden because the data class default would print the arrays' identity; contentToString
     * prints each byte, or "null" when the array is absent.
     */
    override fun toString(): String {
        return "Event(timeMillis=$timeMillis, wd=$wd, mask=$mask, cookie=$cookie, name=${name.contentToString()}, filename=${filename.contentToString()})"
    }

    companion object {

        /**
         * Uses the same flag order as describe, but some names carry an emoji, and the ISDIR bit
         * becomes an icon joined by a space instead of a named entry. For events = FLAG_CREATE or
         * FLAG_ISDIR and sep ',', the builder holds ",🆕CREATE 📁" and the result is "🆕CREATE 📁".
         */
        fun describeWithEmoji(events: Int, sep: Char): String {
            val s = StringBuilder()
            if (events and FLAG_ACCESS > 0)
                s.append(sep).append("👀ACCESS")
            if (events and FLAG_MODIFY > 0)
                s.append(sep).append("✏️MODIFY")
            if (events and FLAG_ATTRIB > 0)
                s.append(sep).append("ATTRIB")
            if (events and FLAG_CLOSE_WRITE > 0)
                s.append(sep).append("CLOSE_WRITE")
            if (events and FLAG_CLOSE_NOWRITE > 0)
                s.append(sep).append("CLOSE_NOWRITE")
            if (events and FLAG_OPEN > 0)
                s.append(sep).append("OPEN")
            if (events and FLAG_MOVED_FROM > 0)
                s.append(sep).append("🚛MOVED_FROM")
            if (events and FLAG_MOVED_TO > 0)
                s.append(sep).append("➡️MOVED_TO")
            if (events and FLAG_CREATE > 0)
                s.append(sep).append("🆕CREATE")
            if (events and FLAG_DELETE > 0)
                s.append(sep).append("❌DELETE")
            if (events and FLAG_DELETE_SELF > 0)
                s.append(sep).append("❌DELETE_SELF")
            if (events and FLAG_UNMOUNT > 0)
                s.append(sep).append("UNMOUNT")
            if (events and FLAG_Q_OVERFLOW > 0)
                s.append(sep).append("Q_OVERFLOW")
            if (events and FLAG_IGNORED > 0)
                s.append(sep).append("IGNORED")
            // FLAG_CLOSE covers both close bits, so a mask with either one also gets CLOSE;
            // FLAG_CLOSE_WRITE alone yields "CLOSE_WRITE" followed by "CLOSE".
            if (events and FLAG_CLOSE > 0)
                s.append(sep).append("CLOSE")
            if (events and FLAG_MOVE_SELF > 0)
                s.append(sep).append("MOVE_SELF")
            // One icon is always appended after a space rather than sep: an open folder when ISDIR
            // and OPEN are both set, a closed folder for ISDIR alone, and the file icon for
            // everything else.
            if (events and FLAG_ISDIR > 0)
                s.append(' ').apply {
                    if (events and FLAG_OPEN > 0)
                        append("📂")// is folder
                    else
                        append("📁")
                }
            else
                s.append(' ').apply {
                    if (events and FLAG_OPEN > 0)
                        append("📄")// is file
                    else
                        append("📄")// is file
                }
            // Compared with != 0 because FLAG_ONESHOT is the sign bit, so the masked value is
            // negative and a > 0 test would never match.
            if (events and FLAG_ONESHOT != 0)
                s.append(sep).append("ONESHOT")

            // The icon is always appended, so the builder is not empty here. substring(1) removes
            // the first separator, or the space when no named flag was set, so events = 0 gives
            // just "📄".
            return if (s.isEmpty())
                s.toString()
            else
                s.substring(1)
        }

        /**
         * Names every set flag in a fixed order that is not strict bit order, since CLOSE and
         * MOVE_SELF are tested after IGNORED. Each name is preceded by sep, and the first sep is
         * cut off. For events = FLAG_OPEN or FLAG_ISDIR with sep '|', the result is "OPEN|ISDIR".
         */
        fun describe(events: Int, sep: Char): String {
            val s = StringBuilder()
            if (events and FLAG_ACCESS > 0)
                s.append(sep).append("ACCESS")
            if (events and FLAG_MODIFY > 0)
                s.append(sep).append("MODIFY")
            if (events and FLAG_ATTRIB > 0)
                s.append(sep).append("ATTRIB")
            if (events and FLAG_CLOSE_WRITE > 0)
                s.append(sep).append("CLOSE_WRITE")
            if (events and FLAG_CLOSE_NOWRITE > 0)
                s.append(sep).append("CLOSE_NOWRITE")
            if (events and FLAG_OPEN > 0)
                s.append(sep).append("OPEN")
            if (events and FLAG_MOVED_FROM > 0)
                s.append(sep).append("MOVED_FROM")
            if (events and FLAG_MOVED_TO > 0)
                s.append(sep).append("MOVED_TO")
            if (events and FLAG_CREATE > 0)
                s.append(sep).append("CREATE")
            if (events and FLAG_DELETE > 0)
                s.append(sep).append("DELETE")
            if (events and FLAG_DELETE_SELF > 0)
                s.append(sep).append("DELETE_SELF")
            if (events and FLAG_UNMOUNT > 0)
                s.append(sep).append("UNMOUNT")
            if (events and FLAG_Q_OVERFLOW > 0)
                s.append(sep).append("Q_OVERFLOW")
            if (events and FLAG_IGNORED > 0)
                s.append(sep).append("IGNORED")
            if (events and FLAG_CLOSE > 0)
                s.append(sep).append("CLOSE")
            if (events and FLAG_MOVE_SELF > 0)
                s.append(sep).append("MOVE_SELF")
            if (events and FLAG_ISDIR > 0)
                s.append(sep).append("ISDIR")
            // Uses != 0 for the same sign-bit reason as in describeWithEmoji.
            if (events and FLAG_ONESHOT != 0)
                s.append(sep).append("ONESHOT")

            // A mask of zero, or one holding only bits that are not tested above, leaves the
            // builder empty and returns "".
            return if (s.isEmpty())
                s.toString()
            else
                s.substring(1)
        }

        /**
         * File was accessed.
         */
        const val FLAG_ACCESS = 0x00000001

        /**
         * File was modified.
         */
        const val FLAG_MODIFY = 0x00000002

        /**
         * Metadata changed.
         */
        const val FLAG_ATTRIB = 0x00000004

        /**
         * Writable file was closed.
         */
        const val FLAG_CLOSE_WRITE = 0x00000008

        /**
         * Unwritable file closed.
         */
        const val FLAG_CLOSE_NOWRITE = 0x00000010

        /**
         * File was opened.
         */
        const val FLAG_OPEN = 0x00000020

        /**
         * File was moved from X.
         */
        const val FLAG_MOVED_FROM = 0x00000040

        /**
         * File was moved to Y.
         */
        const val FLAG_MOVED_TO = 0x00000080

        /**
         * Subfile was created.
         */
        const val FLAG_CREATE = 0x00000100

        /**
         * Subfile was deleted.
         */
        const val FLAG_DELETE = 0x00000200

        /**
         * Self was deleted.
         */
        const val FLAG_DELETE_SELF = 0x00000400

        /**
         * Self was moved.
         */
        const val FLAG_MOVE_SELF = 0x00000800

        /**
         * Backing fs was unmounted.
         */
        const val FLAG_UNMOUNT = 0x00002000

        /**
         * Event queued overflowed.
         */
        const val FLAG_Q_OVERFLOW = 0x00004000

        /**
         * File was ignored.
         */
        const val FLAG_IGNORED = 0x00008000

        /**
         * File was <b>closed</b>.
         *
         * @see FLAG_CLOSE_WRITE
         *
         * @see FLAG_CLOSE_NOWRITE
         */
        const val FLAG_CLOSE = (FLAG_CLOSE_WRITE or FLAG_CLOSE_NOWRITE).toInt()

        /**
         * File was moved.
         *
         * @see FLAG_MOVED_FROM
         *
         * @see FLAG_MOVED_TO
         */
        const val FLAG_MOVED = (FLAG_MOVED_FROM or FLAG_MOVED_TO).toInt()

        /**
         * Only send event once.
         */
        const val FLAG_ONESHOT = 0x80000000.toInt()

        /**
         * Neither describe method tests these bits, so they never appear in the returned text.
         */
        const val FLAG_BIT_24 = 0x01000000
        const val FLAG_BIT_25 = 0x02000000
        const val FLAG_BIT_26 = 0x04000000
        const val FLAG_BIT_29 = 0x20000000

        /**
         * Subject of this event is a directory.
         */
        const val FLAG_ISDIR = 0x40000000
    }
}
