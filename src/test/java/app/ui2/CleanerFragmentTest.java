package app.ui2;

import static com.tellevo.file.activity.StorageAnalysisTest.write;
import static com.tellevo.file.activity.WebViewersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.tellevo.file.R;
import com.tellevo.file.StartApp;
import com.tellevo.file.activity.FragmentContainerActivity;
import com.tellevo.file.file.LocalFile;
import com.tellevo.file.vFISHv;

import app.archive.ParcelCache;
import app.garvarex.ScanViewModel;
import app.rules.RuleFragment;
import cn.talbetor.model.Folder;
import cn.talbetor.model.IFilesList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The cleaner job: the home tile's FragmentContainerActivity.startScan opens the cleaner, which scans the
 * storage; its cards and pie chart show the junk the test made, and deleting what the user selects in a
 * card's list removes it from the disk.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanerFragmentTest {

    @Test
    public void scanShowsJunkAndCleanDeletesTheSelection() throws Exception {
        File root = StartApp.mountStorageWithAccess();
        File log = write(new File(root, "Download/app.log"), 300);
        File tmp = write(new File(root, "Download/upload.tmp"), 200);
        File apk = write(new File(root, "old.apk"), 500);
        File empty = new File(root, "EmptyFolder");
        assertTrue(empty.mkdirs());

        FragmentContainerActivity activity = openCleaner();
        CleanerFragment fragment = (CleanerFragment) activity.fragment;

        // the scan lists the two junk files and the apk on their cards, and the chart has their slices; the cards
        // count while the walk goes on, and the empty folders are known once it has ended and hid its progress bar
        waitFor("timed out", 20_000, () -> "2".equals(fragment.binding.sizeText1.getText().toString())
                && "1".equals(fragment.binding.sizeText2.getText().toString())
                && fragment.binding.scanProgress.getVisibility() == View.GONE);
        List<String> slices = new ArrayList<>();
        IPieDataSet set = fragment.binding.chart.getData().getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            slices.add(set.getEntryForIndex(i).getLabel());
        }
        assertTrue(slices.toString(), slices.contains(fragment.binding.titleText1.getText().toString()));
        assertTrue(slices.toString(), slices.contains(fragment.binding.titleText2.getText().toString()));

        // the junk card's list: select all, delete
        List<String> items = selectAllAndDelete(fragment.binding.card1);
        assertTrue(items.toString(), items.stream().anyMatch(s -> s.startsWith("/Download/app.log")));
        waitFor("timed out", 20_000, () -> !log.exists() && !tmp.exists());
        waitFor("timed out", 20_000, () -> "0".equals(fragment.binding.sizeText1.getText().toString()));

        // the empty folders card: the folder is listed and deleted the same way
        items = selectAllAndDelete(fragment.binding.card10);
        assertTrue(items.toString(), items.stream().anyMatch(s -> s.startsWith("/EmptyFolder")));
        waitFor("timed out", 20_000, () -> !empty.exists());

        assertFalse(log.exists());
        assertTrue("the apk was not selected", apk.exists());
        assertEquals("1", fragment.binding.sizeText2.getText().toString());

        // the rules button opens the clean rules in the container, which lists the rules the app ships; they are
        // read (on the screen's loader thread) once the list is made, as on a device, where reading them takes longer
        synchronized (vFISHv.getInstance().getAssets()) {
            fragment.binding.rulesButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RuleFragment rules = (RuleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        RecyclerView rows = StartApp.recycler(rules.requireView());
        StartApp.waitForRow(rows, "Thumbnail cache");
        StartApp.waitForRow(rows, "Log files");
    }

    /** A junk file is also on the new files card (8); deleting it from the junk card takes it off that card too. */
    @Test
    public void cleanDropsTheFileFromEveryCard() throws Exception {
        File root = StartApp.mountStorageWithAccess();
        File log = write(new File(root, "Download/app.log"), 300);
        write(new File(root, "old.apk"), 500);

        FragmentContainerActivity activity = openCleaner();
        CleanerFragment fragment = (CleanerFragment) activity.fragment;
        waitFor("timed out", 20_000, () -> "1".equals(fragment.binding.sizeText1.getText().toString())
                && "2".equals(fragment.binding.sizeText8.getText().toString()));

        selectAllAndDelete(fragment.binding.card1);
        waitFor("timed out", 20_000, () -> !log.exists()
                && "0".equals(fragment.binding.sizeText1.getText().toString()));
        assertEquals("1", fragment.binding.sizeText8.getText().toString());
    }

    /** The cleaner's result list (FragmentContainerActivity type 2) titles each folder group with the folder's name. */
    @Test
    public void resultListTitlesAFolderWithItsName() throws Exception {
        Folder logs = new Folder();
        logs.setName("Log files  1 KB");
        logs.setItemPath("/storage/emulated/0/Download");
        IFilesList result = new IFilesList();
        result.setFolders(new ArrayList<>(Collections.singletonList(logs)));
        UUID id = UUID.randomUUID();
        ParcelCache.getInstance().put(id, result);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.startWithUuid(home, new ParcelUuid(id));
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.waitForRow(StartApp.recycler(activity.fragment.requireView()), "Log files  1 KB");
    }

    /**
     * The Android/data scan polls the file server's task until it is done; a done task whose result is not a
     * split listing ends the poll all the same, which frees the single thread the cleaner's other scans queue on.
     */
    @Test
    public void androidDataPollEndsWhenTheTaskIsDone() throws Exception {
        LocalFile server = new LocalFile() {
            @Override
            public String startTask(String action, String path) {
                return "7";
            }

            @Override
            public String queryTaskStatus(String taskId) {
                return "{\"task_status\":\"d\",\"savePath\":\"/data/local/tmp/7.json\"}";
            }
        };
        ScanViewModel scan = new ScanViewModel();
        CancellationSignal signal = new CancellationSignal();
        ExecutorService poller = Executors.newSingleThreadExecutor();
        try {
            poller.submit(() -> ScanViewModel.pollAndroidData(server, signal, scan, Collections.emptyList()))
                    .get(10, TimeUnit.SECONDS);
        } finally {
            signal.cancel();
            poller.shutdown();
        }
    }

    /** Clicks the card, checks every file in its list with "select all" and deletes them; returns the listed items. */
    private static List<String> selectAllAndDelete(View card) {
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    /** Opens the cleaner as the home tile does, through FragmentContainerActivity.startScan. */
    private static FragmentContainerActivity openCleaner() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentContainerActivity.startScan(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }
}
