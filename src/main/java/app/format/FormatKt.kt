/*
 * Extension helpers that turn raw numbers into display text or pixel values: byte counts, bit
 * rates and epoch-millisecond timestamps become strings, and numbers become dp-scaled pixels or
 * random colors. The unit constants are Long extension properties that ignore their receiver,
 * formatByteSize reads them through its own receiver, and formatByteSizeWithCount builds on
 * formatByteSize.
 */
package app.format

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * A new SimpleDateFormat is made per call because instances must not be shared across threads;
 * default locale and time zone apply.
 */
fun Date.formatDateTime(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return sdf.format(this)
}

/**
 * Each constant ignores its receiver; short names (GB, MB, KB) are powers of 1000, long names
 * powers of 1024, and 1024^3 = 1,073,741,824 still fits in Int.
 */
val Long.BYTES_IN_GB: Int
    get() = 1000 * 1000 * 1000

val Long.BYTES_IN_GIGABYTE: Int
    get() = 1024 * 1024 * 1024

val Long.BYTES_IN_MB: Int
    get() = 1000 * 1000

val Long.BYTES_IN_MEGABYTE: Int
    get() = 1024 * 1024

val Long.BYTES_IN_KB: Int
    get() = 1000

val Long.BYTES_IN_KILOBYTE: Int
    get() = 1024

val Long.BYTES_IN_TB: Long
    get() = 1000L * 1000L * 1000L * 1000L

val Long.BYTES_IN_TERABYTE: Long
    get() = 1024L * 1024L * 1024L * 1024L

val Long.BYTES_IN_PB: Long
    get() = 1000L * 1000L * 1000L * 1000L * 1000L

val Long.BYTES_IN_PETABYTE: Long
    get() = 1024L * 1024L * 1024L * 1024L * 1024L

val Long.BYTES_IN_EB: Long
    get() = 1000L * 1000L * 1000L * 1000L * 1000L * 1000L

val Long.BYTES_IN_EXBIBYTE: Long
    get() = 1024L * 1024L * 1024L * 1024L * 1024L * 1024L

/**
 * Uses 1000-based units when macOsStyle is true, 1024-based otherwise, and tests from the largest
 * unit down so the first match wins: 1536 gives 1.50 KB by default and 1.54 KB with macOsStyle.
 * The %f pattern uses the default locale's decimal separator, and n must not be negative. Negative
 * inputs match no branch and print as bytes.
 */
fun Long.formatByteSize(n: Int = 2, macOsStyle: Boolean = false): String {
    val bytesInEb = if (macOsStyle) BYTES_IN_EB else BYTES_IN_EXBIBYTE
    val bytesInPb = if (macOsStyle) BYTES_IN_PB else BYTES_IN_PETABYTE
    val bytesInTb = if (macOsStyle) BYTES_IN_TB else BYTES_IN_TERABYTE
    val bytesInGb = if (macOsStyle) BYTES_IN_GB else BYTES_IN_GIGABYTE
    val bytesInMb = if (macOsStyle) BYTES_IN_MB else BYTES_IN_MEGABYTE
    val bytesInKb = if (macOsStyle) BYTES_IN_KB else BYTES_IN_KILOBYTE

    return when {
        this >= bytesInEb -> "%.${n}f EB".format(this / (bytesInEb * 1.0f))
        this >= bytesInPb -> "%.${n}f PB".format(this / (bytesInPb * 1.0f))
        this >= bytesInTb -> "%.${n}f TB".format(this / (bytesInTb * 1.0f))
        this >= bytesInGb -> "%.${n}f GB".format(this / (bytesInGb * 1.0f))
        this >= bytesInMb -> "%.${n}f MB".format(this / (bytesInMb * 1.0f))
        this >= bytesInKb -> "%.${n}f KB".format(this / (bytesInKb * 1.0f))
        else -> "$this B" // Keep bytes as integer, no decimal shown
    }
}

fun Long.formatByteSizeWithCount(n: Int = 2, macOsStyle: Boolean = false): String {
    val formatter = DecimalFormat("#,###")
    val bytesInKb = if (macOsStyle) 1_000L else 1_024L

    // The threshold matches formatByteSize's KB unit: 1536 gives "1,536 bytes (1.50 KB)", with
    // locale grouping.
    return if (this < bytesInKb) {
        // Less than 1 KB, only show the byte count (no decimal, no formatByteSize)
        "${formatter.format(this)} bytes"
    } else {
        // At least 1 KB, show both integer bytes and formatted byte size
        "${formatter.format(this)} bytes (${formatByteSize(n, macOsStyle)})"
    }
}

val Long.MS_FV_DAY: Int
    get() = 24 * 60 * 60 * 1000

val Long.MS_FV_HOUR: Int
    get() = 60 * 60 * 1000

val Long.MS_FV_MINUTE: Int
    get() = 60 * 1000

val Long.MS_FV_WEEK: Int
    get() = 7 * 24 * 60 * 60 * 1000

/**
 * 365 * 24 * 60 * 60 = 31,536,000 is computed as Int before the trailing 1000L widens it, since
 * 31,536,000,000 exceeds Int.
 */
val Long.MS_FV_YEAR_365: Long
    get() = 365 * 24 * 60 * 60 * 1000L

val Long.MS_FV_MONTH_30: Long
    get() = 30 * 24 * 60 * 60 * 1000L

/**
 * Uses 1000-based units only; with the default n = 0, 1500 rounds to "2 kbit/s".
 */
fun Long.formatBitRate(n: Int = 0): String {
    return when {
        this >= 1000L * 1000 * 1000 * 1000 * 1000 * 1000 -> "%.${n}f Ebit/s".format(this / (1000L * 1000 * 1000 * 1000 * 1000 * 1000 * 1.0f))
        this >= 1000L * 1000 * 1000 * 1000 * 1000 -> "%.${n}f Pbit/s".format(this / (1000L * 1000 * 1000 * 1000 * 1000 * 1.0f))
        this >= 1000L * 1000 * 1000 * 1000 -> "%.${n}f Tbit/s".format(this / (1000L * 1000 * 1000 * 1000 * 1.0f))
        this >= 1000 * 1000 * 1000 -> "%.${n}f Gbit/s".format(this / (1000f * 1000f * 1000f))
        this >= 1000 * 1000 -> "%.${n}f Mbit/s".format(this / (1000f * 1000f))
        this >= 1000 -> "%.${n}f kbit/s".format(this / 1000f)
        else -> "$this bit/s"
    }
}

/**
 * Uses the system display density, not a Context, and toInt truncates: 10 at density 2.75 gives
 * 27.
 */
val Number.dp: Int
    get() {
        val displayMetrics = Resources.getSystem().displayMetrics
        return (this.toFloat() * displayMetrics.density).toInt()
    }

/**
 * The receiver is the alpha channel; red, green and blue are each drawn from 0..255.
 */
fun Int.randomColor(): Int {
    val random = Random()
    return Color.argb(this, random.nextInt(256), random.nextInt(256), random.nextInt(256))
}

/**
 * The context is never read: non-null only selects the localized MEDIUM style. If building the
 * zoned time throws, the empty result sends the instant to the SimpleDateFormat fallback.
 */
fun Long.formatTimestampLocalized(context: Context? = null): String {
    val zdt: ZonedDateTime? = try {
        val instant = Instant.ofEpochMilli(this)
        val tzId = TimeZone.getDefault()
            .id
        val tzValue = ZoneId.of(tzId)
        ZonedDateTime.ofInstant(instant, tzValue)
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
    val dateFormatter: DateTimeFormatter =
        context?.let {
            DateTimeFormatter.ofLocalizedDateTime(
                FormatStyle.MEDIUM
            )
        } ?: DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    var dateString = if (zdt == null) "" else zdt.format(dateFormatter)
    if (TextUtils.isEmpty(dateString)) {
        // Fall back to plain SimpleDateFormat when the zoned formatting yields nothing
        val date = Date()
        date.time = this
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        dateString = format.format(date)
    }
    return dateString
}
