package shell;

import superuser.Shell;

/**
 * The one interactive root shell of the process and whether it opened.
 */
public final class ShellState {
    public static Shell.Interactive shellInteractive;
    public static boolean opened;

    private ShellState() {
    }
}
