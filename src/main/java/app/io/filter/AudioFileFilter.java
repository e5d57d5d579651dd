/*
 * Accepts paths whose name ends in one of six audio extensions, compared case-insensitively.
 */
package app.io.filter;

import java.io.File;
import java.io.FileFilter;

public class AudioFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        String filename = pathname.getName();
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex != -1) {
            // Uses the last dot, so "song.v2.MP3" gives ".MP3" and passes. A name with no dot is
            // rejected.
            String extension = filename.substring(dotIndex);
            if (extension.equalsIgnoreCase(".mp3") || extension.equalsIgnoreCase(".wma") || extension.equalsIgnoreCase(".wav")
                    || extension.equalsIgnoreCase(".flac") || extension.equalsIgnoreCase(".amr") || extension.equalsIgnoreCase(".aac")) {
                return true;
            }
        }
        return false;
    }
}
