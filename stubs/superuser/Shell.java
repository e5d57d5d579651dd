// Stand-in for the interactive shell library the code names as superuser.Shell (device capability: there is no
// root here). A "su" shell does not open, as libsu's su jobs fail (stubs/com/topjohnwu); any other shell is a live
// process that runs the commands it is given.
package superuser;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import listener.StateNotifier;

/**
 * An interactive shell process ("su" for root) kept open for later commands.
 */
public final class Shell {
    private Shell() {
    }

    public static final class Builder {
        public String shell = "sh";
        public Handler handler;
    }

    public static final class Interactive {
        private Process process;
        private BufferedReader out;

        /**
         * Starts the shell and reports through the listener, on the builder's handler when there is
         * one, whether it opened (code 0) or not (code -1).
         */
        public Interactive(Builder builder, StateNotifier.Callback listener) {
            boolean open;
            try {
                if ("su".equals(builder.shell)) throw new IOException("no root on this host");
                process = new ProcessBuilder(builder.shell).redirectErrorStream(true).start();
                out = new BufferedReader(new InputStreamReader(process.getInputStream()));
                open = isRunning();
            } catch (IOException e) {
                process = null;
                open = false;
            }
            final boolean result = open;
            if (listener != null) {
                Runnable report = () -> listener.onStateChanged(result, result ? 0 : -1);
                if (builder.handler != null) builder.handler.post(report);
                else report.run();
            }
        }

        public boolean isRunning() {
            return process != null && process.isAlive();
        }

        /** Runs one command line and gives its output lines (errors included); null when the shell is not running. */
        public synchronized List<String> run(String command) {
            if (!isRunning()) return null;
            String end = "--end-" + System.nanoTime() + "--";
            List<String> lines = new ArrayList<>();
            try {
                OutputStream in = process.getOutputStream();
                in.write((command + "\necho " + end + "\n").getBytes());
                in.flush();
                for (String line = out.readLine(); line != null && !line.equals(end); line = out.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                return null;
            }
            return lines;
        }

        public void close() {
            if (process == null) return;
            try {
                OutputStream in = process.getOutputStream();
                in.write("exit\n".getBytes());
                in.flush();
                in.close();
            } catch (IOException ignored) {
            }
            process.destroy();
            process = null;
        }
    }
}
