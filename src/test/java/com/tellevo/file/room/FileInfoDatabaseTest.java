package com.tellevo.file.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import filedb.LeftMenuFile;
import filedb.LeftMenuFileDao;

/**
 * The drawer's saved folders (LeftMenuFile) are stored through the Room database the app opens,
 * built from the tree's generated FileInfoDatabase_Impl.
 */
@RunWith(RobolectricTestRunner.class)
public class FileInfoDatabaseTest {

    @Test
    public void leftMenuFileIsStoredAndFoundByPath() throws Exception {
        FileInfoDatabase db = FileInfoDatabase.getInstance(RuntimeEnvironment.getApplication());
        LeftMenuFileDao dao = db.leftMenuFileDao();

        // Room refuses queries on the main thread, as the app does.
        ExecutorService io = Executors.newSingleThreadExecutor();
        LeftMenuFile found = io.submit(() -> {
            long id = dao.insertOrReplace(new LeftMenuFile(null, 5L, 1L, 0L, "Music", "/storage/emulated/0/Music", null, 2L));
            assertEquals(1L, dao.countByPath("/storage/emulated/0/Music"));
            LeftMenuFile row = dao.findByPath("/storage/emulated/0/Music");
            assertNotNull(row);
            assertEquals(Long.valueOf(id), row.getId());
            return row;
        }).get(30, TimeUnit.SECONDS);
        io.shutdown();

        assertEquals("Music", found.getTitle());
        assertEquals(Long.valueOf(2L), found.getOrderTag());
    }
}
