/*
 * A file filter that accepts every path, whatever it names.
 */
package app.io.filter;

import java.io.File;
import java.io.FileFilter;

public class AcceptAllFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return true;
    }
}
