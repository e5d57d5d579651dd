// Stand-in for libsu's Shell (device capability: there is no root here). getShell() hands out a shell that
// reports itself as a live non-root shell; root jobs fail (see internal.MainShell).
package com.topjohnwu.superuser;

import android.content.Context;

import java.util.List;

public abstract class Shell {
    public static final int UNKNOWN = -1;
    public static final int NON_ROOT_SHELL = 0;
    public static final int ROOT_SHELL = 1;
    public static final int FLAG_NON_ROOT_SHELL = 1;
    public static final int FLAG_MOUNT_MASTER = 2;
    public static final int FLAG_REDIRECT_STDERR = 8;

    private static Builder defaultBuilder;
    private static Shell cached;

    public abstract int getStatus();

    public boolean isRoot() {
        return getStatus() >= ROOT_SHELL;
    }

    public abstract boolean isAlive();

    public static void setDefaultBuilder(Builder builder) {
        defaultBuilder = builder;
    }

    public static synchronized Shell getShell() {
        if (cached == null) cached = (defaultBuilder != null ? defaultBuilder : Builder.create()).build();
        return cached;
    }

    public static void getShell(GetShellCallback callback) {
        callback.onShell(getShell());
    }

    public interface GetShellCallback {
        void onShell(Shell shell);
    }

    public static class Initializer {
        public boolean onInit(Context context, Shell shell) {
            return true;
        }
    }

    public static class Builder {
        protected int flags;
        protected long timeout;
        protected Class<? extends Initializer>[] initializers;

        public static Builder create() {
            return new Builder();
        }

        @SafeVarargs
        public final Builder setInitializers(Class<? extends Initializer>... classes) {
            initializers = classes;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setTimeout(long seconds) {
            timeout = seconds;
            return this;
        }

        /** A non-root shell: no su binary can be reached here. */
        public Shell build() {
            return new Shell() {
                @Override
                public int getStatus() {
                    return NON_ROOT_SHELL;
                }

                @Override
                public boolean isAlive() {
                    return true;
                }
            };
        }
    }

    public abstract static class Job {
        public abstract Result exec();
    }

    public abstract static class Result {
        public abstract List<String> getOut();

        public abstract int getCode();

        public boolean isSuccess() {
            return getCode() == 0;
        }
    }
}
