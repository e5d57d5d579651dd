package com.tellevo.file;

import static com.tellevo.file.StartApp.read;
import static com.tellevo.file.StartApp.waitForRow;
import static com.tellevo.file.activity.WebViewersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.ParcelUuid;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import app.archive.ParcelCache;
import app.drive.DriveViewModel;
import app.drive.GDriveApi;
import app.garvarex.BaseFileViewModel;
import app.garvarex.GarvaRexFragment;
import app.onedrive.OneDriveFileDialogs;
import app.onedrive.OneDriveFolderDialogFragment;
import app.onedrive.OneDriveViewModel;
import cn.talbetor.common.PrefsUtil;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;
import servers.drive.DriveServer;
import servers.onedrive.GraphServer;

/**
 * The nav tab's Google Drive and OneDrive cards, tapped as the user does: the card signs in on the sign-in stand-in
 * (stubs/) and lists the drive, here a replacement server (stubs/servers) serving a folder the test makes ("Docs"
 * holding "plan.txt", and "notes.txt"), pointed at by the service's setting. A folder opens from its row; files move
 * through the requests the tab's chooser callbacks build (no item menu in the tree shows them) and
 * FishRequestService's operations; Back leaves the folder, then the drive.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveCardsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forgetDriveClient() {
        // The Drive client the sign-in made stays in GDriveApi's static field.
        GDriveApi.instance = null;
    }

    @Test
    public void googleDriveCard() throws Exception {
        File drive = driveFolder();
        try (DriveServer server = new DriveServer(drive)) {
            GarvaRexFragment nav = openGoogleDrive(server);
            RecyclerView list = StartApp.recycler(nav.getBinding().flList);
            waitForRow(list, "notes.txt");
            waitForRow(list, "Docs").performClick();
            waitForRow(list, "plan.txt");
            DriveViewModel vm = (DriveViewModel) nav.getViewModel();

            // Saved to a folder of the device (the "save to" chooser's request), and a file sent into Docs (the
            // upload chooser's request)
            FileItem plan = item(vm, "plan.txt");
            File saved = new File(temp.getRoot(), "plan.txt");
            assertTrue(driveDownload(plan, saved));
            assertEquals("plan", read(saved));
            RequestRun up = RequestRun.of(FileRequests.newFolderCopyFromPathRequest(
                    localFile("up.txt").getPath(), vm.getCurrentId(), vm.getSubtitle()));
            assertTrue(up.result.getBoolean("succeed"));
            assertEquals("up", read(new File(drive, "Docs/up.txt")));

            // Deleted, then the folder listed again; a file no longer there is not downloaded
            vm.deleteFile(plan.getPath());
            waitForRow(list, "up.txt");
            assertFalse(StartApp.visibleTexts(list).contains("plan.txt"));
            assertFalse(new File(drive, "Docs/plan.txt").exists());
            assertFalse(driveDownload(plan, new File(temp.getRoot(), "gone.txt")));

            // Back leaves the folder, then Google Drive
            assertTrue(nav.consumeBackPress());
            waitForRow(list, "notes.txt");
            assertTrue(nav.consumeBackPress());
            assertEquals(View.VISIBLE, nav.getBinding().folderNav.getVisibility());
        }
    }

    /** Two Drive files saved into a folder of the device in one request: each keeps its own name and bytes. */
    @Test
    public void googleDriveSavesSeveralFiles() throws Exception {
        File drive = driveFolder();
        Files.writeString(new File(drive, "more.txt").toPath(), "more");
        try (DriveServer server = new DriveServer(drive)) {
            GarvaRexFragment nav = openGoogleDrive(server);
            waitForRow(StartApp.recycler(nav.getBinding().flList), "more.txt");
            DriveViewModel vm = (DriveViewModel) nav.getViewModel();
            Folder chosen = new Folder();
            chosen.getFileItems().add(item(vm, "notes.txt"));
            chosen.getFileItems().add(item(vm, "more.txt"));
            ParcelUuid id = new ParcelUuid(UUID.randomUUID());
            ParcelCache.getInstance().put(id.getUuid(), chosen);
            File to = temp.newFolder("saved");
            assertTrue(RequestRun.of(FileRequests.newCopyToIdRequest(id, to.getPath())).result.getBoolean("succeed"));
            assertEquals("notes", read(new File(to, "notes.txt")));
            assertEquals("more", read(new File(to, "more.txt")));
        }
    }

    @Test
    public void googleDriveFailedDeleteReported() throws Exception {
        File drive = driveFolder();
        try (DriveServer server = new DriveServer(drive)) {
            GarvaRexFragment nav = openGoogleDrive(server);
            waitForRow(StartApp.recycler(nav.getBinding().flList), "notes.txt");
            DriveViewModel vm = (DriveViewModel) nav.getViewModel();

            // A file another device already removed: the drive refuses the delete, and that failure is reported
            Files.delete(new File(drive, "notes.txt").toPath());
            vm.deleteFile(item(vm, "notes.txt").getPath());
            waitFor("failed delete not reported", 10_000, () -> vm.getErrorLive().getValue() != null);
        }
    }

    @Test
    public void oneDriveCard() throws Exception {
        File drive = driveFolder();
        try (GraphServer server = new GraphServer(drive)) {
            GarvaRexFragment nav = openOneDrive(server);
            RecyclerView list = StartApp.recycler(nav.getBinding().flList);
            waitForRow(list, "notes.txt");
            waitForRow(list, "Docs").performClick();
            waitForRow(list, "plan.txt");
            OneDriveViewModel vm = (OneDriveViewModel) nav.getViewModel();

            // Saved to a folder of the device (the folder dialog's request), deleted, and then missing
            FileItem plan = item(vm, "plan.txt");
            File saved = new File(temp.getRoot(), "plan.txt");
            assertTrue(oneDriveDownload(vm, plan, saved));
            assertEquals("plan", read(saved));
            vm.deleteItem(plan);
            waitFor("Docs not listed again", 10_000, () -> vm.getFolderLiveData().getValue().getFileItems().isEmpty());
            assertFalse(new File(drive, "Docs/plan.txt").exists());
            assertFalse(oneDriveDownload(vm, plan, new File(temp.getRoot(), "gone.txt")));

            // Back lists the drive's root, where a file is sent (the upload chooser's request, into the listed folder)
            assertTrue(nav.consumeBackPress());
            waitForRow(list, "notes.txt");
            RequestRun up = RequestRun.of(FileRequests.newMoveWithTokenRequest(
                    vm.getAccessToken(), localFile("up.txt").getPath(), vm.getSubtitle()));
            assertTrue(up.result.getBoolean("succeed"));
            assertEquals("up", read(new File(drive, "up.txt")));

            // The root was listed by its id: Back lists OneDrive's own root, and then leaves it
            assertTrue(nav.consumeBackPress());
            waitFor("root not listed", 10_000, () -> vm.getFolderId() == null);
            assertTrue(nav.consumeBackPress());
            assertEquals(View.VISIBLE, nav.getBinding().folderNav.getVisibility());
        }
    }

    /** The file details dialog (OneDriveFileDialogs) asks for the item on the IO dispatcher and shows what comes back. */
    @Test
    public void oneDriveFileDetails() throws Exception {
        try (GraphServer server = new GraphServer(driveFolder())) {
            GarvaRexFragment nav = openOneDrive(server);
            waitForRow(StartApp.recycler(nav.getBinding().flList), "notes.txt");
            OneDriveViewModel vm = (OneDriveViewModel) nav.getViewModel();
            vm.fetchInfo(item(vm, "notes.txt").getUriStr());
            waitFor("no details", 10_000, () -> vm.getSelectedItem().getValue() != null);
            assertEquals("notes.txt", vm.getSelectedItem().getValue().name);
        }
    }

    /** "Move to" another OneDrive folder (its folder dialog, the target picked and confirmed) moves the item there. */
    @Test
    public void oneDriveMoveToFolder() throws Exception {
        File drive = driveFolder();
        try (GraphServer server = new GraphServer(drive)) {
            GarvaRexFragment nav = openOneDrive(server);
            waitForRow(StartApp.recycler(nav.getBinding().flList), "notes.txt");
            OneDriveViewModel vm = (OneDriveViewModel) nav.getViewModel();
            Whale whale = (Whale) nav.requireActivity();
            String docs = item(vm, "Docs").getUriStr();
            OneDriveFileDialogs.INSTANCE.moveToOneDriveFolder(whale, item(vm, "notes.txt"), vm);
            StartApp.idle();
            OneDriveFolderDialogFragment picker = (OneDriveFolderDialogFragment)
                    whale.getSupportFragmentManager().findFragmentByTag("onedriveMove2FolderDF");
            picker.setFolderId(docs);
            ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("not in Docs", 10_000, () -> new File(drive, "Docs/notes.txt").exists());
            assertFalse(new File(drive, "notes.txt").exists());
        }
    }

    private File driveFolder() throws IOException {
        File drive = temp.newFolder("drive");
        Files.createDirectory(new File(drive, "Docs").toPath());
        Files.writeString(new File(drive, "Docs/plan.txt").toPath(), "plan");
        Files.writeString(new File(drive, "notes.txt").toPath(), "notes");
        return drive;
    }

    private File localFile(String name) throws IOException {
        File f = new File(temp.newFolder(), name);
        Files.write(f.toPath(), name.replace(".txt", "").getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Runs the sign-in screen the card started (the stand-in signs in at once) and hands its answer to the card. */
    /** Whale's cloud page with the Google Drive card tapped and its sign-in answered, against the test's server. */
    private static GarvaRexFragment openGoogleDrive(DriveServer server) throws IOException {
        Whale whale = StartApp.startToWhale();
        PrefsUtil.save(whale, DriveViewModel.KEY_ROOT_URL, server.rootUrl());
        GarvaRexFragment nav = (GarvaRexFragment) StartApp.showPage(whale, 3);
        nav.getBinding().llNavGoogleDrive.performClick();
        answerSignIn(whale);
        return nav;
    }

    /** Whale's cloud page with the OneDrive card tapped, against the test's server. */
    private static GarvaRexFragment openOneDrive(GraphServer server) throws IOException {
        Whale whale = StartApp.startToWhale();
        PrefsUtil.save(whale, OneDriveViewModel.KEY_SERVICE_ROOT, server.serviceRoot());
        GarvaRexFragment nav = (GarvaRexFragment) StartApp.showPage(whale, 3);
        nav.getBinding().llNavOneDrive.performClick();
        return nav;
    }

    private static void answerSignIn(Whale whale) {
        ShadowActivity.IntentForResult started = shadowOf(whale).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, started.intent).setup().get();
        shadowOf(whale).receiveResult(started.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    private static FileItem item(BaseFileViewModel vm, String name) {
        for (FileItem item : vm.getFolderLiveData().getValue().getFileItems()) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** What the chosen Drive file's "save to" request does (SaveToNewFolderUriCallback); true if it succeeded. */
    private static boolean driveDownload(FileItem item, File to) throws InterruptedException {
        Folder chosen = new Folder();
        chosen.getFileItems().add(item);
        ParcelUuid id = new ParcelUuid(UUID.randomUUID());
        ParcelCache.getInstance().put(id.getUuid(), chosen);
        return RequestRun.of(FileRequests.newCopyToIdRequest(id, to.getPath())).result.getBoolean("succeed");
    }

    /** What the chosen OneDrive file's "save to" request does (DownloadFolderCallback); true if it succeeded. */
    private static boolean oneDriveDownload(OneDriveViewModel vm, FileItem item, File to) throws InterruptedException {
        return RequestRun.of(FileRequests.newUploadTokenRequest(vm.getAccessToken(), item.getUriStr(), item.getLength(),
                item.getName(), to.getPath())).result.getBoolean("succeed");
    }
}
