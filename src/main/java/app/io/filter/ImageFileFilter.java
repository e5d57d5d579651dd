/*
 * Accepts non-empty paths whose name ends in a common image extension, compared
 * case-insensitively.
 */
package app.io.filter;

import java.io.File;
import java.io.FileFilter;

public class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        // File.length returns 0 both for a missing path and for an empty file, so both are
        // rejected before the name is checked.
        if (pathname.length() <= 0) {
            return false;
        }
        String filename = pathname.getName();
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex != -1) {
            String extension = filename.substring(dotIndex);
            if (extension.equalsIgnoreCase(".jpg")
                    || extension.equalsIgnoreCase(".jpeg")
                    || extension.equalsIgnoreCase(".png")
                    || extension.equalsIgnoreCase(".gif")
                    || extension.equalsIgnoreCase(".bmp")) {
                return true;
            }
        }
        return false;
    }
}
