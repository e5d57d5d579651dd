package com.tellevo.file.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellevo.file.provider.DolphinContract.FileItemTable;
import com.tellevo.file.provider.DolphinContract.FileItemTable.FileItemColumns;

/**
 * A directory listing goes into the provider's fileItem table by its content URI and comes back
 * by session, and one row by its item URI.
 */
@RunWith(RobolectricTestRunner.class)
public class DolphinProviderTest {

    private static final Uri FILE_ITEMS = Uri.parse("content://" + DolphinProvider.authority + "/" + FileItemTable.TABLE_NAME);

    private static ContentValues item(String session, String name, long length) {
        ContentValues values = new ContentValues();
        values.put(FileItemColumns.SESSION_UUID.columnName, session);
        values.put(FileItemColumns.NAME.columnName, name);
        values.put(FileItemColumns.ABS_PATH.columnName, "/sdcard/" + name);
        values.put(FileItemColumns.IS_DIRECTORY.columnName, false);
        values.put(FileItemColumns.LENGTH.columnName, length);
        return values;
    }

    @Test
    public void listingInsertedByUriIsQueriedBySessionAndById() {
        Robolectric.setupContentProvider(DolphinProvider.class, DolphinProvider.authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        int count = resolver.bulkInsert(FILE_ITEMS, new ContentValues[]{item("s1", "a.txt", 10), item("s1", "b.txt", 20)});
        assertEquals(2, count);
        Uri single = resolver.insert(FILE_ITEMS, item("s2", "c.txt", 30));
        assertNotNull(single);

        String[] projection = {FileItemColumns.NAME.columnName, FileItemColumns.LENGTH.columnName};
        try (Cursor cursor = resolver.query(FILE_ITEMS, projection,
                FileItemColumns.SESSION_UUID.columnName + " = ?", new String[]{"s1"},
                FileItemColumns.NAME.columnName + " ASC")) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("a.txt", cursor.getString(0));
            assertEquals(10L, cursor.getLong(1));
        }

        long id = ContentUris.parseId(single);
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(FILE_ITEMS, id), projection, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("c.txt", cursor.getString(0));
        }
    }

    @Test
    public void tableUriIsADirectoryAndIdUriAnItem() {
        Robolectric.setupContentProvider(DolphinProvider.class, DolphinProvider.authority);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertEquals(FileItemTable.CONTENT_TYPE, resolver.getType(FILE_ITEMS));
        assertEquals(FileItemTable.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(FILE_ITEMS, 1)));
    }
}
