package com.tellevo.file.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.net.URLConnection;

/**
 * The device's media store for the test host (authority "media"; Robolectric has none). Like the
 * media scanner, it indexes the folders and files under the mounted external storage when it is
 * created, into an in-memory SQLite "files" table with the MediaStore.Files columns the app reads
 * (date_modified in seconds, mime_type by the name's extension, none for folders). Queries on
 * content://media/external/file run the caller's projection, selection, selection arguments and
 * sort order on that table, as the platform's provider does.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, date_modified INTEGER, _size INTEGER,"
                + " datetaken INTEGER, is_trashed INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0)");
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private void scan(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            String name = file.getName();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("mime_type", file.isDirectory() ? null : URLConnection.guessContentTypeFromName(name));
            row.put("date_modified", file.lastModified() / 1000);
            row.put("_size", file.isDirectory() ? 0 : file.length());
            db.insert(TABLE, null, row);
            if (file.isDirectory()) {
                scan(file);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
