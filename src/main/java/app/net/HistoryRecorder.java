package app.net;

import java.io.IOException;
import java.net.InetAddress;

/**
 * One probe of the LAN scan (ArpUtil): a thread that tries to reach one host, so that the system's ARP table gets
 * an entry for it when it answers.
 */
public class HistoryRecorder extends Thread {
    public static final int TIMEOUT_MS = 1000;

    public final String host;

    public HistoryRecorder(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            InetAddress.getByName(host).isReachable(TIMEOUT_MS);
        } catch (IOException ignored) {
            // an unreachable host simply gets no ARP entry
        }
    }
}
