// Stand-in for libsu's FileSystemManager (no root process here): the "service" is an in-process Binder and every
// manager reads the app's own view of the file system.
package com.topjohnwu.superuser.nio;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public class FileSystemManager {
    private static final FileSystemManager LOCAL = new FileSystemManager();

    public static FileSystemManager getLocal() {
        return LOCAL;
    }

    public static IBinder getService() {
        return new Binder();
    }

    public static FileSystemManager getRemote(IBinder binder) throws RemoteException {
        return LOCAL;
    }

    public ExtendedFile getFile(String pathname) {
        return new ExtendedFile(pathname);
    }
}
