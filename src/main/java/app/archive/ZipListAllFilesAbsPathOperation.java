/*
 * Lists the entry names of the zip archive named by the request's "zipPath" parameter and returns
 * them in a Bundle under "result". A null or empty path gives an empty list without opening
 * anything. An optional charset is used to decode entry names. A failure reading the archive is
 * rethrown as a RequestException.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellevo.datadroid.requestmanager.Request;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lingala.zip4j.ZipFile;
import service.Handlers.RequestHandler;
import exception.RequestException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.exception.ZipException;

public class ZipListAllFilesAbsPathOperation implements RequestHandler {

    public static final String ZIP_PATH = "zipPath";
    public static final String CHARSET = "charset";
    public static final String SESSION_UID = "session_uid";
    public static final String OPERATION_NAME = "ZipListAllFilesAbsPathOperation";

    public ZipListAllFilesAbsPathOperation() {
    }

    public ZipListAllFilesAbsPathOperation(int i) {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String zipPath = request.params.getString(ZIP_PATH);
        String charset = request.params.getString(CHARSET);
        String sessionId = request.params.getString(SESSION_UID);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        Bundle bundle = new Bundle();
        ArrayList<String> fileList = new ArrayList<>();
        ZipFile zipcomment = null;
        // An empty or null path still returns a Bundle with an empty "result" list, so callers
        // always find the key.
        if (TextUtils.isEmpty(zipPath)) {
            bundle.putStringArrayList("result", fileList);
            return bundle;
        }
        try {
            zipcomment = new ZipFile(zipPath);

            Charset charsetObj = null;
            // A charset is set only when one is given, so otherwise the library's default decoding
            // stays in effect; an unknown charset name prints a trace and falls back to UTF-8.
            if (!TextUtils.isEmpty(charset)) {
                try {
                    charsetObj = Charset.forName(charset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                zipcomment.setCharset(charsetObj != null ? charsetObj : Charset.forName("UTF-8"));
            }

            List<FileHeader> zipItems = zipcomment.getFileHeaders();
            int count = zipItems.size();
            // Names are added in header order as the full in-archive path of each entry.
            for (int i = 0; i < count; i++) {
                fileList.add(zipItems.get(i).getFileName());
            }
        } catch (ZipException e) {
            throw new RequestException(e);
        }
        bundle.putStringArrayList("result", fileList);
        return bundle;
    }


}
