// Stand-in for libsu's ExtendedFile: a File that also opens its own streams (here on the local file system).
package com.topjohnwu.superuser.nio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExtendedFile extends File {
    public ExtendedFile(String pathname) {
        super(pathname);
    }

    public InputStream newInputStream() throws IOException {
        return new FileInputStream(this);
    }

    public OutputStream newOutputStream() throws IOException {
        return new FileOutputStream(this);
    }

    @Override
    public ExtendedFile getParentFile() {
        String parent = getParent();
        return parent == null ? null : new ExtendedFile(parent);
    }

    @Override
    public ExtendedFile[] listFiles() {
        String[] names = list();
        if (names == null) return null;
        ExtendedFile[] files = new ExtendedFile[names.length];
        for (int i = 0; i < names.length; i++) files[i] = new ExtendedFile(new File(this, names[i]).getPath());
        return files;
    }
}
