package com.tellevo.file;

import static com.tellevo.file.FolderPageJobsTest.dialog;
import static com.tellevo.file.StartApp.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelUuid;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.archive.ParcelCache;
import app.archive2.FileSystemProvider;
import cn.talbetor.model.FilesList;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.activity.ZipActivity;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.FolderChooserDialogFragment;
import com.tellevo.file.fragment.ZipCreateDialogFragment;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import service.Handlers;
import talreza.ChunkedInput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating a zip with the create dialog; opening a zip or a 7z as the system's VIEW intent does (its
 * entries listed in ZipActivity), and extracting a zip (with a password, wrong once), a 7z and a RAR
 * from the folder page, as the user does; listing a file that is no archive ends with an error; and writing folders and a file into a new zip through its file system.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    private DolphinFolderFragment page;
    private File root;

    @Before
    public void startOnFolderPage() throws Exception {
        FishRequestManager.INSTANCE = null;
        Whale whale = StartApp.startToWhale();
        root = Environment.getExternalStorageDirectory();
        page = FolderPageJobsTest.mainFolderPage(whale);
    }

    @Test
    public void createEncryptedZip() throws Exception {
        // The selected rows travel as a FilesList in ParcelCache, as the folder page keeps them.
        FilesList list = new FilesList();
        list.paths = new ArrayList<>(Arrays.asList(write("a.txt", "alpha").getPath(), write("b.txt", "beta").getPath()));
        ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
        ParcelCache.getInstance().put(uuid.getUuid(), list);
        ZipCreateDialogFragment.newInstance(uuid, root.getPath()).show(page.getChildFragmentManager(), ZipCreateDialogFragment.TAG);
        Dialog d = dialog(page.getChildFragmentManager(), ZipCreateDialogFragment.TAG);
        ((EditText) d.findViewById(R.id.file_name)).setText("pair");
        d.findViewById(R.id.isEncrypted).performClick();
        ((EditText) d.findViewById(R.id.password)).setText("pw");
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File zip = new File(root, "pair.zip");
        serveUntil(() -> zip.length() > 0 && new ZipFile(zip).isValidZipFile() && headers(zip).size() == 2);
        ZipFile z = new ZipFile(zip);
        assertTrue(z.isEncrypted());
        assertEquals(Arrays.asList("a.txt", "b.txt"), headers(zip));
    }

    @Test
    public void createZipRefusesNameOfSpaces() throws Exception {
        FilesList list = new FilesList();
        list.paths = new ArrayList<>(Arrays.asList(write("a.txt", "alpha").getPath()));
        ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
        ParcelCache.getInstance().put(uuid.getUuid(), list);
        ZipCreateDialogFragment.newInstance(uuid, root.getPath()).show(page.getChildFragmentManager(), ZipCreateDialogFragment.TAG);
        Dialog d = dialog(page.getChildFragmentManager(), ZipCreateDialogFragment.TAG);
        ((EditText) d.findViewById(R.id.file_name)).setText("  ");
        FolderPageJobsTest.button(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please input file name!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zipFileSystemNamesFoldersLikeFiles() throws Exception {
        File zip = new File(root, "tree.zip");
        ChunkedInput fs = FileSystemProvider.ZIP.newFileSystem(new FileSystemProvider.FilePath(zip), Collections.singletonMap("create", "true"));
        fs.resolvePath("/docs/sub/").toRealPath();
        fs.resolvePath("/docs/sub/e.txt").write("epsilon".getBytes(StandardCharsets.UTF_8));
        fs.close();
        assertEquals(Arrays.asList("docs/", "docs/sub/", "docs/sub/e.txt"), headers(zip));
    }

    @Test
    public void openThenExtractZip() throws Exception {
        File zip = new File(root, "pack.zip");
        ZipFile z = new ZipFile(zip);
        for (File f : new File[] {write("c.txt", "gamma"), write("d.txt", "delta")}) {
            z.addFile(f, new ZipParameters());
            f.delete();
        }
        browse(zip, "application/zip", "c.txt", "d.txt");
        page.navigateTo(root.getPath());
        serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains("pack.zip"));

        Dialog d = extractDialog("pack.zip", null);
        ListView entries = d.findViewById(R.id.listView);
        assertEquals("c.txt", entries.getAdapter().getItem(0));
        File c = new File(root, "pack/c.txt");
        File dd = new File(root, "pack/d.txt");
        serveUntil(() -> c.length() == 5 && dd.length() == 5);
        assertEquals("gamma", read(c));
        assertEquals("delta", read(dd));
    }

    @Test
    public void browseZipThenSaveEntry() throws Exception {
        File zip = new File(root, "notes.zip");
        File c = write("c.txt", "gamma");
        File sub = new File(root, "sub");
        sub.mkdir();
        File e = write("sub/e.txt", "epsilon");
        new ZipFile(zip).addFile(c, new ZipParameters());
        new ZipFile(zip).addFolder(sub, new ZipParameters());
        c.delete();
        e.delete();
        DolphinFolderFragment shown = browse(zip, "application/zip", "c.txt", "sub");
        // Tap the archive's folder, then Back to the archive's top.
        FolderPageJobsTest.row(shown, "sub").performClick();
        serveUntil(() -> StartApp.visibleTexts(shown.requireView()).contains("e.txt"));
        // Long-press the folder's entry, "copy" and OK on the folder the chooser opens on.
        FolderPageJobsTest.select(shown, "e.txt");
        assertTrue(shown.actionMode.getMenu().performIdentifierAction(R.id.item_copy, 0));
        Dialog d = dialog(shown.getChildFragmentManager(), "SaveZipItem");
        File saved = new File(((FolderChooserDialogFragment) shown.getChildFragmentManager().findFragmentByTag("SaveZipItem")).currentPath, "e.txt");
        FolderPageJobsTest.button(d, DialogInterface.BUTTON_POSITIVE);
        serveUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("save " + saved, ShadowToast.getTextOfLatestToast());
        assertEquals("epsilon", read(saved));
        assertTrue(shown.consumeBackPress());
        serveUntil(() -> StartApp.visibleTexts(shown.requireView()).contains("c.txt"));
    }

    @Test
    public void extractZipWithWrongThenRightPassword() throws Exception {
        ZipParameters aes = new ZipParameters();
        aes.setEncryptFiles(true);
        aes.setEncryptionMethod(EncryptionMethod.AES);
        ZipFile z = new ZipFile(new File(root, "locked.zip"), "pw".toCharArray());
        File c = write("c.txt", "gamma");
        z.addFile(c, aes);
        c.delete();
        page.navigateTo(root.getPath());
        serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains("locked.zip"));
        File out = new File(root, "locked/c.txt");
        ShadowToast.reset();
        extractDialog("locked.zip", "bad");
        String retry = ApplicationProvider.getApplicationContext().getString(R.string.zip_pls_input_right_pwd);
        serveUntil(() -> retry.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(out.exists());
        extractDialog("locked.zip", "pw");
        serveUntil(() -> out.length() == 5);
        assertEquals("gamma", read(out));

        // Opened as an archive it asks for the password (each listing the page starts asks anew, the
        // screen staying open), then lists it.
        ZipActivity activity = Robolectric.buildActivity(ZipActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(root, "locked.zip")), "application/zip")).setup().get();
        DolphinFolderFragment[] shown = new DolphinFolderFragment[1];
        serveUntil(() -> (shown[0] = (DolphinFolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)) != null
                && shown[0].loadTask != null && shown[0].loadTask.getStatus() == AsyncTask.Status.FINISHED && shown[0].dialog.isShowing());
        assertFalse(activity.isFinishing());
        ((EditText) shown[0].dialog.findViewById(R.id.inputEt)).setText("pw");
        shown[0].dialog.findViewById(R.id.btnOK).performClick();
        serveUntil(() -> StartApp.visibleTexts(shown[0].requireView()).contains("c.txt"));
        activity.finish();
    }

    @Test
    public void browseThenExtract7z() throws Exception {
        File archive = new File(root, "pack.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            for (String[] file : new String[][] {{"e.txt", "epsilon"}, {"f.txt", "phi"}}) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(file[0]);
                out.putArchiveEntry(entry);
                out.write(file[1].getBytes(StandardCharsets.UTF_8));
                out.closeArchiveEntry();
            }
        }
        browse(archive, "application/x-7z-compressed", "e.txt", "f.txt");
        page.navigateTo(root.getPath());
        serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains("pack.7z"));
        extractDialog("pack.7z", null);
        File e = new File(root, "pack/e.txt");
        File f = new File(root, "pack/f.txt");
        serveUntil(() -> e.length() == 7 && f.length() == 3);
        assertEquals("epsilon", read(e));
        assertEquals("phi", read(f));
    }

    @Test
    public void extractRar() throws Exception {
        Files.write(new File(root, "pack.rar").toPath(), rar("g.txt", "gee", "h.txt", "aitch"));
        page.navigateTo(root.getPath());
        serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains("pack.rar"));
        extractDialog("pack.rar", null);
        File g = new File(root, "pack/g.txt");
        File h = new File(root, "pack/h.txt");
        serveUntil(() -> g.length() == 3 && h.length() == 5);
        assertEquals("gee", read(g));
        assertEquals("aitch", read(h));
    }

    @Test
    public void listBrokenArchiveReportsError() throws Exception {
        // A file of plain text under an archive's name: each listing request ends with an error,
        // not with an empty listing.
        String broken = write("broken.zip", "not an archive").getPath();
        Request[] requests = {RequestFlag.newRarListRequest(broken, null, null),
                RequestFlag.newSevenZipListRequest(broken, null, null),
                RequestFlag.newZipListRequest(broken, null, null),
                RequestFlag.newSevenZipBrowseRequest(broken, null, null),
                RequestFlag.newRarEntryRequest(broken, null, null),
                RequestFlag.newZipEntryRequest(broken, null, null),
                RequestFlag.newZipEntryDetailRequest(broken, null, null)};
        List<String> outcomes = new ArrayList<>();
        for (Request request : requests) {
            outcomes.add(RequestRun.of(request).outcome);
        }
        assertEquals(Collections.nCopies(requests.length, "custom"), outcomes);
    }

    /**
     * Opens the archive as a VIEW intent of its type does (ZipActivity, a folder page on the archive's
     * path in archive mode) and waits until the page shows the entries' names; returns that page.
     */
    private static DolphinFolderFragment browse(File archive, String type, String... names) throws Exception {
        ZipActivity activity = Robolectric.buildActivity(ZipActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(archive), type)).setup().get();
        serveUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof DolphinFolderFragment
                && StartApp.visibleTexts(activity.findViewById(R.id.fragmentLayout)).containsAll(Arrays.asList(names)));
        DolphinFolderFragment shown = (DolphinFolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        assertEquals(archive.getPath(), shown.getCurrentPath());
        assertTrue(shown.isArchiveMode());
        activity.finish();
        return shown;
    }

    /**
     * Long-presses the archive on the folder page, picks "extract", (for a zip) waits for the dialog to
     * list its entries, types the password (when given), keeps the default folder (one named after the
     * archive) and presses OK; returns the dialog.
     */
    private Dialog extractDialog(String name, String password) throws Exception {
        FolderPageJobsTest.select(page, name);
        assertTrue(page.actionMode.getMenu().performIdentifierAction(R.id.item_zip_extract, 0));
        Dialog d = dialog(page.getChildFragmentManager(), "zipExtract");
        ListView entries = d.findViewById(R.id.listView);
        if (name.endsWith(".zip")) serveUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() > 0);
        if (password != null) ((EditText) d.findViewById(R.id.password)).setText(password);
        d.findViewById(R.id.default_path).performClick();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** A RAR 4 archive of the named files (name, text, ...), stored uncompressed, as the format lays it out. */
    private static byte[] rar(String... namesAndTexts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {'R', 'a', 'r', '!', 0x1A, 0x07, 0x00});
        rarBlock(out, 0x73, 0, new byte[6], new byte[0]);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            byte[] name = namesAndTexts[i].getBytes(StandardCharsets.UTF_8);
            byte[] data = namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8);
            CRC32 crc = new CRC32();
            crc.update(data);
            // packed and unpacked size, host OS (Unix), CRC, DOS time (2025-01-01), version 2.0,
            // method "store", name length, attributes, name
            ByteBuffer header = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(data.length).putInt(data.length).put((byte) 3).putInt((int) crc.getValue())
                    .putInt((45 << 25) | (1 << 21) | (1 << 16)).put((byte) 20).put((byte) 0x30)
                    .putShort((short) name.length).putInt(0x20).put(name);
            rarBlock(out, 0x74, 0x8000, header.array(), data);
        }
        rarBlock(out, 0x7B, 0x4000, new byte[0], new byte[0]);
        return out.toByteArray();
    }

    /** One block: the CRC of the rest of its header (low 16 bits), type, flags, header size, the rest, its data. */
    private static void rarBlock(ByteArrayOutputStream out, int type, int flags, byte[] rest, byte[] data) {
        ByteBuffer header = ByteBuffer.allocate(5 + rest.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) type).putShort((short) flags).putShort((short) (7 + rest.length)).put(rest);
        CRC32 crc = new CRC32();
        crc.update(header.array());
        out.write((int) crc.getValue() & 0xFF);
        out.write((int) (crc.getValue() >> 8) & 0xFF);
        out.writeBytes(header.array());
        out.writeBytes(data);
    }

    private File write(String name, String text) throws Exception {
        File f = new File(root, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static List<String> headers(File zip) {
        List<String> names = new ArrayList<>();
        try {
            new ZipFile(zip).getFileHeaders().forEach(h -> names.add(h.getFileName()));
        } catch (Exception e) {
            return names;
        }
        return names;
    }

    private static void serveUntil(BooleanSupplier done) throws Exception {
        FolderPageJobsTest.serveUntil(done);
    }
}
