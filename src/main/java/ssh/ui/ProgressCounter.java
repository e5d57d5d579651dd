/*
 * Counts the bytes of a JSch SFTP transfer and keeps the highest whole percentage reached; init
 * resets the counters at the start of each transfer.
 */
package ssh.ui;

import com.jcraft.jsch.SftpProgressMonitor;

public class ProgressCounter implements SftpProgressMonitor {

    public long bytesDone = 0, totalBytes = 0;
    public long lastPercent = -1;

    // Tracks the whole percentage done and always returns true so the transfer continues
    @Override
    public boolean count(long processed) {

        bytesDone += processed;

        // Integer division floors the value, so 250 of 1000 bytes gives 25. A zero total from init
        // makes this division throw.
        if ( lastPercent < 100 * bytesDone / totalBytes ){
            lastPercent = 100 * bytesDone / totalBytes;
        }
        return true;
    }

    @Override
    public void end() {
    }

    @Override
    public void init(int op, String src, String dest, long max) {

        totalBytes = max;
        bytesDone = 0;
        lastPercent = -1;
    }
}
