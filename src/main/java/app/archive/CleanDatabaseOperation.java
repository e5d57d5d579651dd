/*
 * Empties two provider tables when a request asks for it. The request's params carry a boolean
 * flag, and when it is set every row of both tables is deleted through the app's ContentResolver.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.provider.DolphinContract;

import com.nostra13.universalimageloader.utils.StorageUtils;

import exception.RequestException;
import service.Handlers;

public class CleanDatabaseOperation implements Handlers.RequestHandler {

  public static final String KEY_CLEAN_DATABASE = "clean_database";

  @Override
  public Bundle execute(Context context, Request request) throws RequestException {
    System.currentTimeMillis();
    StorageUtils.getOwnCacheDirectory(context, ".fvPro");
    // getBoolean yields false when the key is absent, so a request without the flag deletes
    // nothing.
    if (request.params.getBoolean(KEY_CLEAN_DATABASE)) {
      ContentResolver resolver = context.getContentResolver();
      // A null selection with null arguments deletes every row of the table, not a subset.
      resolver.delete(DolphinContract.FileItemTable.CONTENT_URI3, null, null);
      resolver.delete(DolphinContract.CallLogTypesTable.CONTENT_URI2, null, null);
    }
    // Callers get no result bundle on either path.
    return null;
  }

  public static final String MARKER = "\u052a";
}
