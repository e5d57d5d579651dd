package database;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared thumbnail database: work run through DatabaseManager, one after another, finds it open each time. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void secondExecuteFindsTheDatabaseOpen() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE thumbs (path TEXT PRIMARY KEY,modified INTEGER)");
        DatabaseManager manager = new DatabaseManager(db);

        manager.execute(d -> d.execSQL("INSERT INTO thumbs VALUES ('/sdcard/DCIM/a.mp4', 1)"));
        manager.execute(d -> d.execSQL("INSERT INTO thumbs VALUES ('/sdcard/DCIM/b.mp4', 2)"));

        assertEquals(2, DatabaseUtils.queryNumEntries(db, "thumbs"));
    }
}
