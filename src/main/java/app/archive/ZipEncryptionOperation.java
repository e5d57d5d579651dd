/*
 * Checks with zip4j whether the zip archive at the path given under ZIP_PATH is encrypted and
 * returns the answer under IS_ENCRYPTED. A missing path or a ZipException while reading the
 * archive both give false.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;

import exception.RequestException;
import service.Handlers;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipEncryptionOperation implements Handlers.RequestHandler {

    public static final String IS_ZIP_ENCRYPTED_OPT = "IsZipEncryptedOpt";

    public static final String ZIP_PATH = "zipPath";
    public static final String IS_ENCRYPTED = "isEncrypted";

    public ZipEncryptionOperation() {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String zipPath = request.params.getString(ZIP_PATH);
        Bundle ret = new Bundle();
        boolean isEncrypted = false;
        if (zipPath != null) {
            try {
                ZipFile zcr = new ZipFile(zipPath);
                // Reading the archive can throw ZipException, which lands in the catch and keeps
                // the false default.
                isEncrypted = zcr.isEncrypted();
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }
        ret.putBoolean(IS_ENCRYPTED, isEncrypted);
        return ret;
    }

    /**
     * The int argument is ignored.
     */
    public ZipEncryptionOperation(int i) {}
}
