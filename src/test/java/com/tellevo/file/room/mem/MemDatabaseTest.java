package com.tellevo.file.room.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.files2.FileDao;
import app.files2.FileInfo;

/**
 * The folder-size cache (MemDatabase, built from the tree's generated MemDatabase_Impl) stores
 * file sizes by path and sums them by path prefix, which is how folder sizes are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MemDatabaseTest {

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    @Test
    public void filesStoredByPathAreFoundAndSummedByPrefix() throws Exception {
        FileDao dao = MemDatabase.getDatabase(RuntimeEnvironment.getApplication()).fileInfoDao();

        // Room refuses queries on the main thread, as the app does.
        ExecutorService io = Executors.newSingleThreadExecutor();
        Object[] result = io.submit(() -> {
            dao.insertFile(new FileInfo("/sdcard/Music/a.mp3".getBytes(StandardCharsets.UTF_8), false, 300L, 300L));
            dao.insertFile(new FileInfo("/sdcard/Music/b.mp3".getBytes(StandardCharsets.UTF_8), false, 200L, 200L));
            dao.insertFile(new FileInfo("/sdcard/Movies/c.mp4".getBytes(StandardCharsets.UTF_8), false, 5000L, 5000L));
            List<FileInfo> found = dao.getFile(hex("/sdcard/Music/a.mp3"));
            long musicTotal = dao.sumSizeByPath(hex("/sdcard/Music/") + "%");
            return new Object[]{found, musicTotal};
        }).get(30, TimeUnit.SECONDS);
        io.shutdown();

        @SuppressWarnings("unchecked")
        List<FileInfo> found = (List<FileInfo>) result[0];
        assertEquals(1, found.size());
        assertEquals(300L, found.get(0).getSize());
        assertFalse(found.get(0).getDir());
        assertEquals(500L, (long) (Long) result[1]);
    }
}
