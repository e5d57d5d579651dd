/*
 * Tests an existing archive file for integrity and reports whether it is password protected. The
 * path is made absolute and the archive is tested with the optional password. The result is
 * returned as "ErrCode" together with the hasPassword flag. When no path is given or the file is
 * absent, only the echoed paths come back, with no ErrCode or flag.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.file.ZipUtils;

import java.io.File;
import java.util.UUID;

import exception.RequestException;
import service.Handlers;

public class ArchiveTestOperation implements Handlers.RequestHandler {
    public static final String INNER_PATH = "innerPath";
    public static final String SEVEN_Z_PATH = "7zPath";
    public static final String PASSWORD = "password";
    public static final String CHARSET = "charset";
    public static final String SESSION_UID = "session_uid";
    public static final String HAS_PASSWORD = "hasPassword";
    public static final String TEST_TAG = "SevenZTestOperation";

    public ArchiveTestOperation() {
    }

    public ArchiveTestOperation(int i) {
    }

    @Override
    public Bundle execute(final Context context, final Request request) throws RequestException {
        String sevenZPath = request.params.getString(SEVEN_Z_PATH);
        String innerPath = request.params.getString(INNER_PATH);
        String password = request.params.getString(PASSWORD);
        request.getString(CHARSET);
        String sessionUid = request.params.getString(SESSION_UID);
        if (TextUtils.isEmpty(sessionUid)) {
            sessionUid = UUID.randomUUID().toString();
        }

        Bundle bundle = new Bundle();
        if (sevenZPath != null) {
            File file = new File(sevenZPath);
            if (file.exists()) {
                sevenZPath = file.getAbsolutePath();
                ZipUtils archive = new ZipUtils(sevenZPath);
                // An empty password is handled like no password.
                if (!TextUtils.isEmpty(password)) {
                    archive.setPassword(password);
                }
                int ret = archive.test();
                // Queried after test has run on the archive.
                bundle.putBoolean(HAS_PASSWORD, archive.hasPassword());
                bundle.putInt("ErrCode", ret);

                Log.e(TEST_TAG, sevenZPath + " test ret:" + ret + " has Password:" + archive.hasPassword());
            }
        }
        // Echoes the path even when the file is absent, but then in the form given rather than
        // absolute.
        if (sevenZPath != null) {
            bundle.putString("path", sevenZPath);
        }
        // Passed back unchanged so the caller can match the reply to the entry it asked about.
        if (innerPath != null) {
            bundle.putString(INNER_PATH, innerPath);
        }
        return bundle;
    }
}
