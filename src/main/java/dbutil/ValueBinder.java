package dbutil;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * Binds one non-text ContentValues entry to an insert statement parameter.
 */
public final class ValueBinder {

    /**
     * Binds values[key] at index: null or absent as SQL NULL, booleans as 1/0, floating point
     * numbers as REAL, other numbers as INTEGER and anything else as its text.
     */
    public static void bindColumn(ContentValues values, String key, SQLiteStatement stmt, int index) {
        Object value = values.get(key);
        if (value == null) {
            stmt.bindNull(index);
        } else if (value instanceof Boolean) {
            stmt.bindLong(index, (Boolean) value ? 1L : 0L);
        } else if (value instanceof Float || value instanceof Double) {
            stmt.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            stmt.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            stmt.bindBlob(index, (byte[]) value);
        } else {
            stmt.bindString(index, value.toString());
        }
    }
}
