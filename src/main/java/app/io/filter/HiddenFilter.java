/*
 * Accepts only hidden paths; on Android these are names starting with a dot.
 */
package app.io.filter;

import java.io.File;
import java.io.FileFilter;

public class HiddenFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.isHidden();
    }
}
