/*
 * Collects the distinct non-empty MIME types in the external MediaStore Files table and replaces
 * the table at CONTENT_URI5 with one row per type. A HashSet removes duplicates, so each type is
 * written once however many files share it.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import exception.RequestException;
import service.Handlers;
import query.CallLogQuery;
import app.io.IoUtil;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.provider.DolphinContract.MediaStoreFilesMimeTypesTable;

import java.util.ArrayList;
import java.util.HashSet;

public class MimeTypeOperation implements Handlers.RequestHandler {

    public MimeTypeOperation() {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        ContentResolver contentResolver = context.getContentResolver();

        // Set semantics drop repeats; its iteration order, not file order, fixes the order of
        // inserted rows.
        HashSet<String> mimeTypePool = new HashSet<String>();

        CallLogQuery callLogQuery = new CallLogQuery();
        // Only the MIME type column is projected; selection, arguments and sort order come from
        // CallLogQuery.
        Cursor cursor = contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.MIME_TYPE},
                callLogQuery.getSelection(),
                callLogQuery.getSelectionArgs(),
                callLogQuery.getSortOrder()
        );
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String value = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                // Null or empty values are skipped, so no row is written for files without a type.
                if (!TextUtils.isEmpty(value)) {
                    mimeTypePool.add(value);
                }
            } while (cursor.moveToNext());
        }
        IoUtil.closeQuietly(cursor);
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>(mimeTypePool.size());

        for (String mime : mimeTypePool) {
            ContentValues values = new ContentValues();
            values.put(MediaStoreFilesMimeTypesTable.MimeTypesColumns.MIME_TYPE.columnName, mime);
            contentValues.add(values);
        }
        // With no types found, the delete is skipped as well, so the table keeps whatever rows it
        // already had.
        if (contentValues.size() > 0) {
            ContentValues[] contentValuesArray = new ContentValues[contentValues.size()];
            contentValues.toArray(contentValuesArray);
            // Delete runs before insert so types no longer present are removed.
            contentResolver.delete(MediaStoreFilesMimeTypesTable.CONTENT_URI5, null, null);
            contentResolver.bulkInsert(MediaStoreFilesMimeTypesTable.CONTENT_URI5, contentValuesArray);
        }
        return new Bundle();
    }

    /**
     * Ignores its argument and builds the same handler as the no-argument constructor.
     */
    public MimeTypeOperation(int i) {}

}
