package com.tellevo.file;

import static com.tellevo.file.StartApp.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.ParcelUuid;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.archive.ParcelCache;
import cn.talbetor.model.FilesList;

/**
 * The local file jobs as a screen sends them: FileRequests -> FishRequestManager ->
 * FishRequestService -> the operation, checked on real files and on the result the listener gets.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRequestsTest {

    private File dir;

    @Before
    public void setUp() {
        dir = new File(Environment.getExternalStorageDirectory(), "jobs");
        assertTrue(dir.mkdirs() || dir.isDirectory());
    }

    private File write(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static ParcelUuid park(FilesList list) {
        ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
        ParcelCache.getInstance().put(uuid.getUuid(), list);
        return uuid;
    }

    @Test
    public void deleteForGood() throws Exception {
        File file = write("a.txt", "abc");
        RequestRun run = RequestRun.of(RequestFlag.newDeletePathRequest(file.getAbsolutePath()));
        assertEquals("finished", run.outcome);
        assertTrue(run.result.getBoolean("succeed"));
        assertFalse(file.exists());
    }

    @Test
    public void copyThenMove() throws Exception {
        File from = write("a.txt", "abc");
        File copy = new File(dir, "b.txt");
        RequestRun run = RequestRun.of(FileRequests.newCopyRequest(from.getAbsolutePath(), copy.getAbsolutePath()));
        assertEquals(RequestFlag.CODE_700, run.request.requestType);
        assertTrue(run.result.getBoolean("boolean"));
        assertEquals("abc", read(copy));
        assertTrue(from.exists());

        File moved = new File(dir, "c.txt");
        RequestRun.of(FileRequests.newMoveRequest(from.getAbsolutePath(), moved.getAbsolutePath()));
        assertEquals("abc", read(moved));
        assertFalse(from.exists());
    }

    @Test
    public void moveOfMissingSourceCreatesNothing() throws Exception {
        File target = new File(dir, "b.txt");
        RequestRun run = RequestRun.of(FileRequests.newMoveRequest(new File(dir, "gone.txt").getAbsolutePath(), target.getAbsolutePath()));
        assertEquals("finished", run.outcome);
        assertFalse(target.exists());
    }

    /** A folder handed to the single move (the paste's keep-both choice) is not copied, so it must stay. */
    @Test
    public void moveOfAnEmptyFolderKeepsIt() throws Exception {
        File folder = new File(dir, "Album");
        assertTrue(folder.mkdirs());
        RequestRun.of(FileRequests.newMoveRequest(folder.getAbsolutePath(), new File(dir, "Album(1)").getAbsolutePath()));
        assertTrue(folder.isDirectory());
    }

    @Test
    public void rename() throws Exception {
        File file = write("a.txt", "abc");
        File renamed = new File(dir, "z.txt");
        RequestRun run = RequestRun.of(RequestFlag.newMoveRefreshRequest(file.getAbsolutePath(), renamed.getAbsolutePath(), dir.getAbsolutePath(), "main"));
        assertTrue(run.result.getBoolean("boolean"));
        assertFalse(file.exists());
        assertEquals("abc", read(renamed));
    }

    @Test
    public void renameOfMissingSourceFails() throws Exception {
        RequestRun run = RequestRun.of(RequestFlag.newMoveRefreshRequest(new File(dir, "gone").getAbsolutePath(), new File(dir, "z").getAbsolutePath(), null, null));
        assertFalse(run.result.getBoolean("boolean"));
        assertFalse(new File(dir, "z").exists());
    }

    @Test
    public void propertiesCountAndSize() throws Exception {
        write("a.txt", "abc");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        Files.write(new File(sub, "b.bin").toPath(), new byte[10]);
        RequestRun run = RequestRun.of(FileRequests.newLegacyPathRequest(dir.getAbsolutePath()));
        assertEquals(13L, run.result.getLong("key_file_length"));
        assertEquals(2L, run.result.getLong("key_file_total_count"));
    }

    @Test
    public void searchByName() throws Exception {
        write("Report.txt", "1");
        write("notes.md", "2");
        RequestRun run = RequestRun.of(RequestFlag.newSearchRequest(dir.getAbsolutePath(), "report"));
        assertArrayEquals(new String[]{"Report.txt"}, run.result.getStringArray("result"));
    }

    @Test
    public void restoreOntoATakenNameKeepsBoth() throws Exception {
        File file = write("r.txt", "first");
        FilesList list = new FilesList();
        list.paths = new ArrayList<>(Arrays.asList(file.getAbsolutePath()));
        RequestRun.of(FileRequests.newTrashUuidsRequest(park(list)));
        write("r.txt", "second");

        FilesList back = new FilesList();
        File inTrash = new File(Environment.getExternalStorageDirectory(), ".fvTrash/r.txt");
        back.paths = new ArrayList<>(Arrays.asList(inTrash.getAbsolutePath()));
        RequestRun.of(FileRequests.restoreRequest(park(back)));
        assertEquals("second", read(file));
        assertEquals("first", read(new File(dir, "r 1.txt")));
    }

    @Test
    public void encryptThenDecrypt() throws Exception {
        File file = write("s.txt", "secret");
        RequestRun run = RequestRun.of(RequestFlag.newPasswordRequestForPath(file.getAbsolutePath(), "pw"));
        assertTrue(run.result.getBoolean("succeed"));
        File encrypted = new File(dir, "s.txt.qte");
        assertFalse(file.exists());
        assertFalse(Arrays.equals("secret".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(encrypted.toPath())));

        run = RequestRun.of(RequestFlag.newUnlockRequestForPath(encrypted.getAbsolutePath(), "pw"));
        assertTrue(run.result.getBoolean("succeed"));
        assertEquals("secret", read(file));
    }

    @Test
    public void decryptWithWrongPasswordKeepsTheFile() throws Exception {
        File file = write("s.txt", "secret");
        RequestRun.of(RequestFlag.newPasswordRequestForPath(file.getAbsolutePath(), "pw"));
        File encrypted = new File(dir, "s.txt.qte");
        RequestRun run = RequestRun.of(RequestFlag.newUnlockRequestForPath(encrypted.getAbsolutePath(), "wrong"));
        assertFalse(run.result.getBoolean("succeed"));
        assertTrue(encrypted.exists());
    }
}
