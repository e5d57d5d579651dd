package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.model.GreenDaoManager;
import app.model.ItemRecord;
import app.ui.binding.CleanerBinding;

/**
 * The cleaner screen (FragmentContainerActivity type 1, layout_cleaner). Its records are the app
 * rows of the AppInfo table: title is the package name, the folder name under Android/data and
 * Android/obb that the scans group cache files by.
 */
public class CleanerFragment extends Fragment {

    /** Colours for pie entries past typeIds. */
    public static final int[] array = ColorTemplate.MATERIAL_COLORS;

    /** The app records as last loaded; empty until the first load. */
    public static List<ItemRecord> itemRecords = new ArrayList<>();

    /** Colours of the first pie entries, in order. */
    public final int[] typeIds = ColorTemplate.VORDIPLOM_COLORS;

    public CleanerBinding binding;

    public static CleanerFragment newInstance() {
        return new CleanerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CleanerBinding.inflate(inflater, container, false);
        return binding.getRoot();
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
