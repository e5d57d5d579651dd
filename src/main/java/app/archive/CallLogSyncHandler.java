/*
 * Copies the distinct call types found in the device call log into the app's call-log-types table.
 * It reads only the TYPE column through the ContentResolver and dedupes the values in a set. It
 * then replaces the table's contents with one row per type. Both exits return an empty Bundle, so
 * callers learn nothing from the result.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.provider.DolphinContract;

import query.CallLogQuery;
import app.io.IoUtil;
import service.Handlers;
import androidx.core.content.PermissionChecker;
import exception.RequestException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 把通话记录列表同步到新表中，以CALL_TYPE 为键
 *
 */
public class CallLogSyncHandler implements Handlers.RequestHandler {

    public CallLogSyncHandler() {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {

        ContentResolver resolver = context.getContentResolver();
        HashSet<Integer> types = new HashSet<>();

        final CallLogQuery query = new CallLogQuery();

        Bundle result = new Bundle();


        // check permission of CALL_LOG first
        if (PermissionChecker.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) != 0) {
            // PermissionChecker returns 0 (PERMISSION_GRANTED) only when the permission is held.
            // Any other value skips the query and leaves the stored table untouched.
            return result;
        }

        // query all Call Logs types
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.TYPE},
                query.getSelection(), query.getSelectionArgs(), query.getSortOrder());

        // The query may return null, or a cursor with no rows. In either case no types are
        // collected and the insert step below is skipped.
        if (cursor != null
                && cursor.moveToFirst()) {
            do {
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                // The HashSet collapses repeated types. For example, rows with types 1, 2, 1, 3
                // give three values and therefore three inserted rows.
                types.add(type);
            } while (cursor.moveToNext());

        }
        IoUtil.closeQuietly(cursor);

        // prepare the content values
        List<ContentValues> valuesList = new ArrayList<>(types.size());
        for (Integer type :
                types) {
            ContentValues values = new ContentValues();
            values.put(DolphinContract.CallLogTypesTable.CallLogTypeColumns.TYPE.columnName, type);
            valuesList.add(values);
        }

        // The delete happens only when there is something to insert. An empty call log keeps the
        // previous rows rather than clearing the table.
        if (valuesList.size() > 0) {
            // build a array of CallLog type
            ContentValues[] array = new ContentValues[valuesList.size()];
            valuesList.toArray(array);

            // save all the recoreds into Db
            Uri uri = DolphinContract.CallLogTypesTable.CONTENT_URI2;
            // delete the old one
            resolver.delete(uri, null, null);

            // The old rows are deleted before the bulk insert, so each type appears once after a
            // sync instead of piling up across runs.
            resolver.bulkInsert(uri, array);
        }

        return result;
    }

    public CallLogSyncHandler(int i) {
    }

}
