/*
 * Writes the bytes of one uploaded file part to its destination file as they arrive. The shared
 * bytesReceived counter in UploadPartCallback decides whether a chunk overwrites (counter 0) or
 * appends. The file is opened and closed again for every chunk.
 */
package app.norvavan;

import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.io.IoUtil;

public class FilePartWriter implements DataCallback {
    public final UploadPartCallback callback;
    public final File file;

    public FilePartWriter(final UploadPartCallback callback, final File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {

        // Only the very first chunk creates the file. A creation failure is just logged, and the
        // open below then decides whether the upload goes on.
        if (callback.bytesReceived == 0 && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // the first chunk overwrites, later chunks append
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file, callback.bytesReceived != 0);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the buffer is recycled and the emitter is closed,
            // which stops any further chunks of this upload.
            e.printStackTrace();
            bb.recycle();
            emitter.close();
            return;
        }
        callback.output = new BufferedOutputStream(fos);

        // Read before getAllByteArray, because that call drains the buffer list.
        int remaining = bb.remaining();
        callback.bytesReceived += remaining;
        Log.w("NorvaVanAsyncHttpServer", "part remaining: " + remaining + " , gotten:" + callback.bytesReceived);

        byte[] chunk = bb.getAllByteArray();
        if (callback.output != null) {

            try {
                callback.output.write(chunk);
                callback.output.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Takes back the count added above, so bytesReceived only counts bytes that were
                // actually written. The emitter is closed to end the transfer.
                callback.bytesReceived -= remaining;
                emitter.close();
            }
            // Nothing stays open between callbacks; the next chunk reopens the file in append
            // mode.
            IoUtil.closeQuietly(callback.output);

        }

        IoUtil.closeQuietly(fos);
        bb.recycle();
    }
}
