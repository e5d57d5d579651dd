/*
 * Reads the archive comment of the zip named by the zipPath extra and returns it under
 * COMMENT_KEY. The bundle stays empty when the path is missing, zip4j throws ZipException or no
 * comment is found.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;

import exception.RequestException;
import service.Handlers;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipGetCommentOperation implements Handlers.RequestHandler {
  public final static String TAG = "ZipGetCommentOpt";
  public final static String ZIP_PATH_KEY = "zipPath";
  public final static String COMMENT_KEY = "comment";

  public ZipGetCommentOperation() {
  }

  @Override
  public Bundle execute(Context context, Request data) throws RequestException {
    String zipPath = data.extras.getString(ZIP_PATH_KEY);
    String comment = null;
    Bundle bundle = new Bundle();
    if (zipPath != null) {
      try {
        ZipFile model = new ZipFile(zipPath);
        comment = model.getComment();

      } catch (ZipException e) {
        e.printStackTrace();
      }
    }
    // Callers detect "no comment" by the key being absent, never by a null value.
    if (comment != null) {
      bundle.putString(COMMENT_KEY, comment);
    }
    return bundle;
  }

  public ZipGetCommentOperation(int i) {
  }
}
