package com.tellevo.file.su.libsu;

import ub38.u52b_2;

public final class ShellInitializer implements u52b_2.u528_2 {
    public ShellInitializer() {
    }

    /**
     * Hands each shell passed to this callback to LibsuHelper.onShellReady.
     */
    @Override
    public final void Ϳ(u52b_2 shell) {
        LibsuHelper.onShellReady(shell);
    }

    public ShellInitializer(int i) {
    }
}
