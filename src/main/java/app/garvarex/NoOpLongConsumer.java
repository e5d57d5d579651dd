/*
 * Progress listener that ignores every copied-byte and total-byte count it receives; the int
 * constructor ignores its argument.
 */
package app.garvarex;

import app.copy.FileUtil2;

public final class NoOpLongConsumer implements FileUtil2.ProgressListener {
    public NoOpLongConsumer() {
    }

    @Override // app.copy.FileUtil2.ProgressListener
    public final void onProgress(long copiedBytes, long totalBytes) {
    }

    public NoOpLongConsumer(int i) {
    }
}
