package com.tellevo.file;

import static com.tellevo.file.FolderPageJobsTest.dialog;
import static com.tellevo.file.StartApp.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelUuid;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.archive.ParcelCache;
import cn.talbetor.model.FilesList;
import com.tellevo.file.activity.ZipActivity;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.ZipCreateDialogFragment;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import service.Handlers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Creating a zip with the create dialog, and opening and extracting one, as the user does. */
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
    public void openThenExtractZip() throws Exception {
        File zip = new File(root, "pack.zip");
        ZipFile z = new ZipFile(zip);
        for (File f : new File[] {write("c.txt", "gamma"), write("d.txt", "delta")}) {
            z.addFile(f, new ZipParameters());
            f.delete();
        }
        // As a VIEW intent for application/zip opens it.
        ZipActivity activity = Robolectric.buildActivity(ZipActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/zip")).setup().get();
        // It opens a folder page on the archive's path (its entries are listed by p7zip, a native
        // library the host lacks); the extract dialog below lists them with zip4j.
        serveUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof DolphinFolderFragment
                && zip.getPath().equals(((DolphinFolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getCurrentPath()));
        page.navigateTo(root.getPath());
        serveUntil(() -> StartApp.visibleTexts(page.requireView()).contains("pack.zip"));

        FolderPageJobsTest.select(page, "pack.zip");
        assertTrue(page.actionMode.getMenu().performIdentifierAction(R.id.item_zip_extract, 0));
        Dialog d = dialog(page.getChildFragmentManager(), "zipExtract");
        ListView entries = d.findViewById(R.id.listView);
        serveUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 2);
        assertEquals("c.txt", entries.getAdapter().getItem(0));
        // The default choice, a new folder named after the archive.
        d.findViewById(R.id.default_path).performClick();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File c = new File(root, "pack/c.txt");
        File dd = new File(root, "pack/d.txt");
        serveUntil(() -> c.length() == 5 && dd.length() == 5);
        assertEquals("gamma", read(c));
        assertEquals("delta", read(dd));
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
