/*
 * Receives the parts of one multipart upload. For each file part it picks a destination file:
 * under targetPath if that is an existing directory inside server.rootPath, otherwise directly
 * under rootPath. It stores the destination's absolute path in filePaths under a running part
 * index and hands the data to a FilePartWriter. Non-file parts go to a FieldValueReader, which can
 * set targetPath, so a "target" field only affects file parts that come after it. The public
 * mutable fields are the state these readers share with this callback.
 */
package app.norvavan;

import android.util.Log;
import android.util.SparseArray;

import app.copy.FileUtil2;

import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.body.Part;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UploadPartCallback implements MultipartFormDataBody.MultipartCallback {
    public final NorvaVanServer server;
    public final SparseArray filePaths;
    public final MultipartFormDataBody multipartFormDataBody;
    public final List kvList;
    public final Map targetMap;
    /**
     * Shared with FilePartWriter: 0 means the next chunk overwrites the file, and any other value
     * means it appends.
     */
    public int bytesReceived;

    /**
     * Advances for every file part, whether it is accepted or skipped, so skipped parts leave gaps
     * in filePaths.
     */
    public int partIndex;
    /**
     * Set by FieldValueReader from the decoded "target" field; while it is null, files go straight
     * to rootPath.
     */
    public String targetPath;
    public BufferedOutputStream output;


    public UploadPartCallback(final NorvaVanServer server, final SparseArray filePaths,
                              final MultipartFormDataBody multipartFormDataBody, final List kvList, final Map targetMap) {
        this.server = server;
        this.filePaths = filePaths;
        this.multipartFormDataBody = multipartFormDataBody;
        this.kvList = kvList;
        this.targetMap = targetMap;
        bytesReceived = 0;
        partIndex = 0;
    }

    @Override
    public void onPart(Part part) {
        String name = part.getName();
        if (part.isFile()) {
            String filename = part.getFilename();
            String contentType = part.getContentType();
            long length = part.length();
            Log.e("NorvaVanAsyncHttpServer", name + " part filename:" + filename + ", contentType:" + contentType + ", length:" + length);


            File targetFile;
            try {
                File rootDir = new File(server.rootPath, "");
                if (targetPath != null && FileUtil2.isExistingDirectory(targetPath)) {
                    // a target outside the root is skipped
                    if (!isWithin(rootDir, new File(targetPath))) {
                        partIndex++;
                        return;
                    }
                    // Concatenating with "" turns a null filename into the name "null" instead of
                    // throwing.
                    targetFile = new File(targetPath, "" + filename);
                } else {
                    targetFile = new File(server.rootPath, "" + filename);
                }
                // a file name leading outside the root is skipped
                if (!isWithin(rootDir, targetFile)) {
                    partIndex++;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                partIndex++;
                return;
            }

            // Stores the path, then advances the index. For example, if part 0 was skipped, the
            // next accepted file is stored at index 1.
            this.filePaths.put(partIndex++, targetFile.getAbsolutePath());

            multipartFormDataBody.setDataCallback(new FilePartWriter(this, targetFile));

        } else {
            multipartFormDataBody.setDataCallback(new FieldValueReader(this, name));
        }
    }

    /**
     * Makes the same canonical-path containment check as FileShareServer, but lets IOException
     * reach onPart, which skips the part.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }
}
