package app.io

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * Reports every IOException to the callback. After the first failure, writes are discarded
 * and flushes are skipped; close is always passed to the delegate.
 */
class OnExceptionSink(
    delegate: Sink,
    val onException: (ex: IOException) -> Unit,
) : ForwardingSink(delegate) {
    private var failed: Boolean = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Skipping consumes the bytes, so the caller's buffer drains as if they had been
            // written, yet nothing reaches the delegate.
            source.skip(byteCount)
        } else {
            try {
                super.write(source, byteCount)
            } catch (ex: IOException) {
                // The flag is set before the callback runs, so later writes and flushes stay
                // suppressed even if the callback throws.
                failed = true
                onException(ex)
            }
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (ex: IOException) {
            failed = true
            onException(ex)
        }
    }

    override fun close() {
        try {
            // Close runs even after a failure so the delegate still gets to release what it holds.
            super.close()
        } catch (ex: IOException) {
            failed = true
            onException(ex)
        }
    }
}
