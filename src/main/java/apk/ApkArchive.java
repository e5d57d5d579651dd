package apk;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * An opened APK (a zip archive) with the size and modification time of its file, as
 * FileUtil.loadApkArchive fills them in. Opening a damaged archive throws ZipException.
 */
public class ApkArchive extends ZipFile {
    public long fileSize;
    public long lastModified;

    public ApkArchive(File file) throws IOException {
        super(file);
    }
}
