/*
 * Finds MediaStore images that are listed twice, once under the legacy emulated-storage root and
 * once under /storage/emulated/0, and gathers the ids of the legacy rows. A first query fills a
 * path-to-id map from the legacy rows. A second query rewrites each primary path into its legacy
 * form and looks it up, so the first pass must finish before the second. A failed query is printed
 * and swallowed, keeping whatever was collected so far.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tellevo.datadroid.requestmanager.Request;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import service.Handlers;
import exception.RequestException;

@Deprecated
public class CleanMediaStoreAlbumsOperation implements Handlers.RequestHandler {
   public static final String TAG = "CleanMediaStoreAlbumsOperation";
   public static long SENTINEL = -2147483648L;

   @Override
   public Bundle execute(Context context, Request rq) throws RequestException {
    // Keyed by the full _data path; if two legacy rows share a path, the later row's id wins.
    Map<String, Long> legacyImageIds = new HashMap<>();

    Set<Long> duplicateIds = new HashSet<>();
    ContentResolver resolver = context.getContentResolver();
    // Both queries share this projection and sort order; only _id and _data feed the result.
    String[] projection = new String[6];
    projection[0] = "_id";
    projection[1] = "_display_name";
    projection[2] = "_data";
    projection[3] = "mini_thumb_magic";
    projection[4] = "datetaken";
    projection[5] = "date_modified";
    String sortOrder = "datetaken DESC , _display_name ASC , date_modified DESC";
    Cursor cursor = null;
    try {
      // The trailing % in the LIKE argument matches every path that begins with the legacy root.
      cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data like ?",
              new String[]{"/storage/emulated/legacy%"}, sortOrder);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          long imageId = cursor.getLong(cursor.getColumnIndex("_id"));
          String filePath = cursor.getString(cursor.getColumnIndex("_data"));
          long taken = cursor.getLong(cursor.getColumnIndex("datetaken"));
          long date_modified = cursor.getLong(cursor.getColumnIndex("date_modified"));
          long magicNumber = cursor.getLong(cursor.getColumnIndex("mini_thumb_magic"));
          String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
          legacyImageIds.put(filePath, imageId);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Closing in finally releases the cursor even when reading a row throws.
      if (cursor != null) {
        cursor.close();
      }
    }
    try {
      cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data like ?",
              new String[]{"/storage/emulated/0%"}, sortOrder);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          long imageId = cursor.getLong(cursor.getColumnIndex("_id"));
          String path = cursor.getString(cursor.getColumnIndex("_data"));
          long taken = cursor.getLong(cursor.getColumnIndex("datetaken"));
          long date_modified = cursor.getLong(cursor.getColumnIndex("date_modified"));
          long magicNumber = cursor.getLong(cursor.getColumnIndex("mini_thumb_magic"));
          String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
          // For example /storage/emulated/0/DCIM/a.jpg becomes
          // /storage/emulated/legacy/DCIM/a.jpg; replace rewrites every occurrence of the prefix,
          // not only the leading one.
          String legacyPath = path.replace("/storage/emulated/0", "/storage/emulated/legacy");
          // Only the legacy row's id is recorded, so the primary copy is not in the set; the set
          // ignores repeats.
          if (legacyImageIds.containsKey(legacyPath)) {
            duplicateIds.add(legacyImageIds.get(legacyPath));
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // the duplicate ids are only collected; nothing is deleted
    if (!duplicateIds.isEmpty()) {
      boolean isFirst = true;
      for (Long deleteId : duplicateIds) {
        if (isFirst) {
          isFirst = false;
        }
      }
    }
    // An empty bundle comes back whether or not duplicates were found or a query failed.
    return new Bundle();
   }
}
