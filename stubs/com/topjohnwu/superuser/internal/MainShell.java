// Stand-in for libsu's internal MainShell (device capability: there is no root here). Every job fails with
// code 1, so callers see that su is not available.
package com.topjohnwu.superuser.internal;

import com.topjohnwu.superuser.Shell;

public final class MainShell {
    private MainShell() {
    }

    public static Shell.Job newJob(boolean su, String... commands) {
        return new Shell.Job() {
            @Override
            public Shell.Result exec() {
                return new Shell.Result() {
                    @Override
                    public java.util.List<String> getOut() {
                        return java.util.Collections.singletonList("no root shell: " + String.join(" ", commands));
                    }

                    @Override
                    public int getCode() {
                        return 1;
                    }
                };
            }
        };
    }
}
