/*
 * Passes each shell that libsu's GetShellCallback delivers to LibsuHelper.onShellReady, once it is
 * ready.
 */
package com.tellevo.file.su.libsu;

import com.topjohnwu.superuser.Shell;

public final class ShellInitializer implements Shell.GetShellCallback {
    public ShellInitializer() {
    }

    @Override
    public final void onShell(Shell shell) {
        LibsuHelper.onShellReady(shell);
    }

    public ShellInitializer(int i) {
    }
}
