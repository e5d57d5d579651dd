/*
 * Accepts only paths that exist and are normal files, not directories.
 */
package app.io.filter;

import java.io.File;
import java.io.FileFilter;

public class FileOnlyFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
