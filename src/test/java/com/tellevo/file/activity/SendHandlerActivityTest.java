package com.tellevo.file.activity;

import static com.tellevo.file.StartApp.recycler;
import static com.tellevo.file.StartApp.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tellevo.file.FishRequestManager;
import com.tellevo.file.R;
import com.tellevo.file.FolderPageJobsTest;

import com.tellevo.file.StartApp;
import com.tellevo.file.Whale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


/**
 * "Share to" this app (the manifest's SEND filter): a shared file is saved into the folder the user
 * picks in the chooser the screen opens; shared text is shown in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SendHandlerActivityTest {
    private Application app;
    private File root;

    @Before
    public void mountStorage() throws Exception {
        FishRequestManager.INSTANCE = null;
        app = ApplicationProvider.getApplicationContext();
        root = StartApp.mountPrimaryStorage();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        new File(root, "Projects").mkdirs();
    }

    /** The user picks this app's screen among the SEND handlers the manifest declares. */
    private FragmentActivity share(Intent send, Class<? extends FragmentActivity> handler) {
        send.setPackage(app.getPackageName());
        List<String> handlers = new ArrayList<>();
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryIntentActivities(send, 0)) {
            handlers.add(r.activityInfo.name);
        }
        assertTrue(handlers.toString(), handlers.contains(handler.getName()));
        send.setClassName(app, handler.getName());
        return Robolectric.buildActivity(handler, send).setup().get();
    }

    @Test
    public void sharedFileIsSavedIntoTheChosenFolder() throws Exception {
        saveIntoProjects(share(sendInvoice(), SendHandlerActivity.class), new File(root, "Projects/invoice.pdf"));
        assertTrue(new File(app.getCacheDir(), "invoice.pdf").exists());
    }

    /** Whale answers SEND too; its save chooser opens in Download. */
    @Test
    public void fileSharedToWhaleIsSavedIntoTheChosenFolder() throws Exception {
        StartApp.startToWhale();
        File projects = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Projects");
        projects.mkdirs();
        StartApp.forgetEarlierActivities();
        saveIntoProjects(share(sendInvoice(), Whale.class), new File(projects, "invoice.pdf"));
    }

    /** invoice.pdf shared through an app's FileProvider: a content URI with a display name and no file path. */
    private Intent sendInvoice() throws Exception {
        File download = new File(app.getCacheDir(), "invoice.pdf");
        Files.write(download.toPath(), "invoice".getBytes());
        Uri shared = FileProvider.getUriForFile(app, IntentChooser.PROVIDER_AUTHORITY, download);
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, shared);
        // Android's startActivity copies EXTRA_STREAM into the clip data, which the screen reads.
        send.setClipData(ClipData.newRawUri(null, shared));
        return send;
    }

    /** Picks Projects in the save chooser the screen opens, confirms, and waits for the copy. */
    private static void saveIntoProjects(FragmentActivity activity, File saved) throws Exception {
        FolderPageJobsTest.serveUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("saveChooseFolder") != null);
        Dialog chooser = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("saveChooseFolder")).requireDialog();
        RecyclerView folders = recycler(chooser.getWindow().getDecorView());
        FolderPageJobsTest.serveUntil(() -> visibleTexts(folders).contains("Projects"));
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            if (visibleTexts(row).contains("Projects")) {
                row.performClick();
                break;
            }
        }
        FolderPageJobsTest.serveUntil(() -> !visibleTexts(folders).contains("Projects"));
        ((AlertDialog) chooser).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FolderPageJobsTest.serveUntil(() -> saved.length() == 7);
        assertEquals("invoice", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void sharedTextIsShown() throws Exception {
        FragmentActivity activity = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.org/page"), SendHandlerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("saveText");
        assertNotNull("no text dialog", f);
        TextView tv = f.requireDialog().findViewById(R.id.tv);
        assertEquals("https://example.org/page", tv.getText().toString());
    }

    // --- helpers ---
}
