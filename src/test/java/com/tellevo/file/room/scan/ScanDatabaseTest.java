package com.tellevo.file.room.scan;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.scanfile.ScanFileDao;
import app.scanfile.ScanFileItem;

/** The scan table (ScanDatabase) keeps one row per scanned file, found by its path's hex text. */
@RunWith(RobolectricTestRunner.class)
public class ScanDatabaseTest {

    @Test
    public void deleteFileRemovesTheStoredRow() throws Exception {
        ScanFileDao dao = ScanDatabase.getDatabase(RuntimeEnvironment.getApplication()).scanFileItemDao();
        byte[] path = "/sdcard/Download/big.iso".getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (byte b : path) {
            hex.append(String.format("%02X", b));
        }

        // Room refuses queries on the main thread, as the app does.
        ExecutorService io = Executors.newSingleThreadExecutor();
        List<ScanFileItem> left = io.submit(() -> {
            long id = dao.insertFile(new ScanFileItem(null, "big.iso".getBytes(StandardCharsets.UTF_8),
                    "/sdcard/Download".getBytes(StandardCharsets.UTF_8), path, false, 0L, 4096L, 4096L));
            dao.deleteFile(new ScanFileItem(id, "big.iso".getBytes(StandardCharsets.UTF_8),
                    "/sdcard/Download".getBytes(StandardCharsets.UTF_8), path, false, 0L, 4096L, 4096L));
            return dao.getFile(hex.toString());
        }).get(30, TimeUnit.SECONDS);
        io.shutdown();

        assertTrue(left.isEmpty());
    }
}
