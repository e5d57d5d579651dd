package app.mediastore;

import android.database.Cursor;

import app.loader.api.FileSource;
import androidx.loader.content.Loader;

/**
 * Base for MediaStore queries; subclasses turn the loaded cursor into a result in onCursorLoaded.
 */
public abstract class CursorQuery implements FileSource {

    public CursorQuery() {
    }

    /**
     * Reads the loaded cursor and hands on the result.
     * @param callback The loader that produced the cursor
     * @param data The loaded cursor, may be null
     */
    public abstract void onCursorLoaded(Loader<Cursor> callback, Cursor data);

    public void reset() {

    }

    public CursorQuery(int i) {
    }
}
