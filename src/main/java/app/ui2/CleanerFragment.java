package app.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import app.copy.FileUtil2;
import app.garvarex.ScanViewModel;
import app.model.GreenDaoManager;
import app.model.ItemRecord;
import app.rules.RuleFragment;
import app.ui.binding.CleanerBinding;
import app.usage.PieValueLineRenderer;
import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;
import com.tellevo.file.file.DirInfo;

/**
 * The cleaner screen (FragmentContainerActivity type 1, layout_cleaner). Its records are the app
 * rows of the AppInfo table: title is the package name, the folder name under Android/data and
 * Android/obb that the scans group cache files by.
 */
public class CleanerFragment extends Fragment {

    /** Colours for pie entries past firstColors. */
    public static final int[] moreColors = ColorTemplate.MATERIAL_COLORS;

    /** The app records as last loaded; empty until the first load. */
    public static List<ItemRecord> itemRecords = new ArrayList<>();

    /** Colours of the first pie entries, in order. */
    public final int[] firstColors = ColorTemplate.VORDIPLOM_COLORS;

    /** The FileClassifier buckets the cards show, in card order; 100 is the app cache bucket. */
    public static final int[] TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 100};

    public CleanerBinding binding;

    public ScanViewModel tvm;

    /** The scan root: one directory item holding the storage path. */
    public final Folder rootFolder = new Folder();

    /** The files of each bucket as the scan last posted them; the cards, the chart and the clean dialog read them. */
    public SparseArray<ArrayList<File>> buckets = new SparseArray<>();

    public static CleanerFragment newInstance() {
        return new CleanerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileItem folder = new FileItem();
        folder.setPath(FileUtil.getStorageRoot());
        folder.setDirectory(true);
        List<FileItem> items = new ArrayList<>();
        items.add(folder);
        rootFolder.setFileItems(items);
        tvm = new ViewModelProvider(this).get(ScanViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CleanerBinding.inflate(inflater, container, false);
        binding.scanButton.setOnClickListener(v -> scanStorage());
        binding.rulesButton.setOnClickListener(v -> openRules());
        View[] cards = cards();
        for (int i = 0; i < cards.length; i++) {
            final int type = TYPES[i];
            cards[i].setOnClickListener(v -> showFiles(type));
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvm.getPathLive().observe(getViewLifecycleOwner(), path -> binding.scanningText.setText(path));
        tvm.getEmptyInfoLive().observe(getViewLifecycleOwner(), this::showDirInfo);
        tvm.getSparseFileLive().observe(getViewLifecycleOwner(), files -> {
            buckets = files;
            showBuckets();
        });
        scanStorage();
    }

    /** Walks the storage from its root; the buckets arrive through the view model. */
    public void scanStorage() {
        // a scan still running is stopped and its results dropped
        tvm.reset();
        binding.scanProgress.setVisibility(View.VISIBLE);
        // files changed in the last day count as new (bucket 8)
        long newSince = (System.currentTimeMillis() - 86400000L) / 1000;
        tvm.traverseJava2(rootFolder, newSince, true);
        vFISHv app = vFISHv.getInstance();
        walkAppFolders(FileUtil.getAndroidDataDir(app), binding.chartData, binding.rDataSizeText);
        walkAppFolders(FileUtil.getObbRoot(app), binding.chartObb, binding.rObbSizeText);
    }

    /** Sums the apps' folders under Android/data or Android/obb into the chart of that folder. */
    public void walkAppFolders(String path, PieChart chart, TextView sizeView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String basePath = FileUtil.trimTrailingSlashes(path);
        // walkDataPath walks each app folder as a root of its own, so its files come grouped by folder
        Ref.BooleanRef useDirFiles = new Ref.BooleanRef();
        useDirFiles.element = true;
        tvm.walkDataPath(basePath, new ObbWalkListener(null, basePath, this, useDirFiles, vFISHv.getInstance(), chart, sizeView));
    }

    public void showDirInfo(DirInfo dirInfo) {
        binding.fileText.setText(String.valueOf(dirInfo.getFileCounter()));
        binding.folderText.setText(String.valueOf(dirInfo.getDirCounter()));
        binding.totalText.setText(FileUtil.formatFileSize(dirInfo.getTotalSize()));
        if (dirInfo.getDone()) {
            binding.scanProgress.setVisibility(View.GONE);
            showBuckets();
        }
    }

    public View[] cards() {
        return new View[]{binding.card1, binding.card2, binding.card3, binding.card4, binding.card5, binding.card6,
                binding.card7, binding.card8, binding.card9, binding.card10, binding.appExtCacheCard};
    }

    public TextView[] titleTexts() {
        return new TextView[]{binding.titleText1, binding.titleText2, binding.titleText3, binding.titleText4,
                binding.titleText5, binding.titleText6, binding.titleText7, binding.titleText8, binding.titleText9,
                binding.titleText10, binding.appExtCacheTitleText};
    }

    /** Snapshot of one bucket; the scan threads may still be adding to it, so a copy can hold an unset slot. */
    public List<File> filesOf(int type) {
        ArrayList<File> list = buckets != null ? buckets.get(type) : null;
        List<File> files = new ArrayList<>();
        if (list != null) {
            for (File f : list.toArray(new File[0])) {
                if (f != null) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    /** Each card shows its bucket's size and count; the pie chart shows the share of each bucket's size. */
    public void showBuckets() {
        if (binding == null) {
            return;
        }
        TextView[] values = {binding.valueText1, binding.valueText2, binding.valueText3, binding.valueText4,
                binding.valueText5, binding.valueText6, binding.valueText7, binding.valueText8, binding.valueText9,
                binding.valueText10, binding.appExtCacheValueText};
        TextView[] sizes = {binding.sizeText1, binding.sizeText2, binding.sizeText3, binding.sizeText4,
                binding.sizeText5, binding.sizeText6, binding.sizeText7, binding.sizeText8, binding.sizeText9,
                binding.sizeText10, null};
        TextView[] titles = titleTexts();
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            List<File> files = filesOf(TYPES[i]);
            long size = 0;
            for (File f : files) {
                size += f.length();
            }
            values[i].setText(FileUtil.formatFileSize(size));
            if (sizes[i] != null) {
                sizes[i].setText(String.valueOf(files.size()));
            }
            // new (8) and large (9) files are also in the type buckets; the chart shows each file once
            if (size > 0 && TYPES[i] != 8 && TYPES[i] != 9) {
                entries.add(new PieEntry(size, String.valueOf(titles[i].getText())));
                colors.add(colors.size() < firstColors.length ? firstColors[colors.size()] : moreColors[colors.size() % moreColors.length]);
            }
        }
        PieChart chart = binding.chart;
        if (entries.isEmpty()) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        PieDataSet ds = new PieDataSet(entries, "");
        ds.setColors(colors);
        ds.setValueTextColors(colors);
        ds.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(ds);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(12.0f);
        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.setUsePercentValues(true);
        chart.setRenderer(new PieValueLineRenderer(chart, 10.0f));
        chart.setVisibility(View.VISIBLE);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Lists the files of one bucket; the user picks some or all of them and deletes them. Empty folders
     * are deleted the same way, as they hold nothing.
     */
    public void showFiles(int type) {
        List<File> files = filesOf(type);
        FragmentActivity activity = getActivity();
        if (activity == null || files.isEmpty()) {
            return;
        }
        String root = FileUtil.getStorageRoot();
        List<String> names = new ArrayList<>();
        for (File f : files) {
            String path = f.getAbsolutePath();
            if (!TextUtils.isEmpty(root) && path.startsWith(root)) {
                path = path.substring(root.length());
            }
            names.add(path + "  " + FileUtil.formatFileSize(f.length()));
        }
        int index = 0;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                index = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleTexts()[index].getText())
                .setMultiChoiceItems(names.toArray(new CharSequence[0]), null, null)
                .setPositiveButton(R.string.delete, (d, which) -> {
                    SparseBooleanArray checked = ((AlertDialog) d).getListView().getCheckedItemPositions();
                    List<File> chosen = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(files.get(i));
                        }
                    }
                    clean(type, chosen);
                })
                .setNeutralButton(R.string.select_all, null)
                .setNegativeButton(R.string.clear_all, null)
                .show();
        // these two change the checks and keep the list open
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new SelectAllClickListener());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ClearAllClickListener());
    }

    public static void onSelectAllClick(View view) {
        checkAll(view, true);
    }

    public static void onClearAllClick(View view) {
        checkAll(view, false);
    }

    /** Checks or unchecks every row of the list in the dialog the clicked button belongs to. */
    public static void checkAll(View button, boolean checked) {
        ListView list = button.getRootView().findViewById(androidx.appcompat.R.id.select_dialog_listview);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getCount(); i++) {
            list.setItemChecked(i, checked);
        }
    }

    /** Deletes the chosen files off the main thread, then drops them from every bucket and shows the rest. */
    public void clean(int type, List<File> chosen) {
        if (chosen.isEmpty()) {
            return;
        }
        new Thread(() -> {
            List<File> deleted = new ArrayList<>();
            for (File f : chosen) {
                if (FileUtil2.deleteFile(f) || !f.exists()) {
                    deleted.add(f);
                }
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (buckets != null) {
                        for (int i = 0; i < buckets.size(); i++) {
                            ArrayList<File> list = buckets.valueAt(i);
                            if (list != null) {
                                list.removeAll(deleted);
                            }
                        }
                    }
                    showBuckets();
                });
            }
        }).start();
    }

    /** The rules screen takes this screen's place in the container; back returns here. */
    public void openRules() {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragmentLayout, new RuleFragment())
                .addToBackStack(null)
                .commit();
    }

    /** Reads the app records from the database (an empty list without one) and keeps them in itemRecords. */
    public static List<ItemRecord> loadRecords() {
        List<ItemRecord> records = null;
        if (GreenDaoManager.daoSession != null) {
            records = GreenDaoManager.daoSession.getAppInfoDao().loadAll();
        }
        itemRecords = records != null ? records : new ArrayList<>();
        return itemRecords;
    }

    public static List<ItemRecord> itemRecords() {
        return loadRecords();
    }

    public static List<ItemRecord> getAllRecords() {
        return loadRecords();
    }

    public static List<ItemRecord> getAppList() {
        return loadRecords();
    }

    public static List<ItemRecord> getCacheItems() {
        return loadRecords();
    }

    public static List<ItemRecord> getAppRecords() {
        return loadRecords();
    }

    /** Error handlers of the scan subscriptions: the error is printed. */
    public static Unit mapError(Throwable throwable) {
        throwable.printStackTrace();
        return Unit.INSTANCE;
    }

    public static Unit getErrorMessage(Throwable throwable) {
        throwable.printStackTrace();
        return Unit.INSTANCE;
    }

    public static Unit getErrorCode(Throwable throwable) {
        throwable.printStackTrace();
        return Unit.INSTANCE;
    }

    public static String stringOf(CleanerFragment fragment, int resId) {
        return fragment.getString(resId);
    }
}
