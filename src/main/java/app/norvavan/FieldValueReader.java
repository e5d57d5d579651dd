/*
 * Handles the data of one non-file multipart field. The raw bytes are added to the owning
 * UploadPartCallback's shared kvList. A field named "target" is decoded from its UrlSafeBase64
 * form into callback.targetPath, which onPart then uses as the destination directory for file
 * parts that arrive after it.
 */
package app.norvavan;

import android.text.TextUtils;
import android.util.Log;

import app.copy.FileUtil2;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;

public class FieldValueReader implements DataCallback {
    public final UploadPartCallback callback;
    public final String name;

    public FieldValueReader(final UploadPartCallback callback, final String name) {
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
        // Runs once per delivered chunk, so a field value split across several chunks produces
        // several entries, and each chunk is decoded on its own.
        byte[] chunk = bb.getAllByteArray();
        HeaderEntry kv = new HeaderEntry(name, chunk);
        callback.kvList.add(kv);

        if ("target".equals(name)) {
            String target = new String(chunk);
            String path = UrlSafeBase64.decodeHash(target);
            if (!TextUtils.isEmpty(path)) {
                // A second, different target only produces a log line; the later value still
                // replaces the earlier one.
                if (callback.targetPath != null && !callback.targetPath.equals(path)) {
                    Log.e("NorvaVanAsyncHttpServer", "has 2 different targets!!!");
                }
                callback.targetPath = path;
                callback.targetMap.put("targetPath", path);
                Log.e("NorvaVanAsyncHttpServer", "targetPath: " + callback.targetPath);
            }
        }

        if (callback.targetPath != null && FileUtil2.isExistingDirectory(callback.targetPath)) {
            callback.targetPath.startsWith(callback.server.rootPath);
        }
    }
}
