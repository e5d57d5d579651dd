package superuser;

import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;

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

        /**
         * Starts the shell and reports through the listener, on the builder's handler when there is
         * one, whether it opened (code 0) or not (code -1).
         */
        public Interactive(Builder builder, StateNotifier.Callback listener) {
            boolean open;
            try {
                process = new ProcessBuilder(builder.shell).redirectErrorStream(true).start();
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
