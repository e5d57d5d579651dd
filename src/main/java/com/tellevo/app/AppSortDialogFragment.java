package com.tellevo.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.ViewMode;

import app.ui.binding.AppFragmentSortBinding;

/**
 * Sort dialog of the app lists (R.layout.dialog_app_fragment_sort): sort key, direction and, when
 * gridListSwitch is on, grid or list. OK saves the choice (SortPrefsSaver) and tells sortListener.
 */
public class AppSortDialogFragment extends BaseFragment {
    public static final String ARROW_UP = "\u2B06";
    public static final String ARROW_DOWN = "\u2B07";
    public static final String KEY_SORT_TYPE = "key_app_is_sort_type";
    public static final String KEY_SORT_ASCEND = "key_app_is_sort_ascend";
    public static final String KEY_GRID_LIST_SWITCH = "key_gridListSwitch";

    /** Stored by ordinal under key_app_is_sort_type: the order must not change. */
    public enum SortType {
        NONE, NAME, FirstInstallTime, LastUpdateTime, SIGNATURES
    }

    public interface SortListener {
        void onSortChanged(SortType sortType, boolean sortAscend, ViewMode viewMode);
    }

    public SortListener sortListener;
    public SortType sortType = SortType.NAME;
    public boolean sortAscend = true;
    public ViewMode viewMode = ViewMode.GRID;

    public static AppSortDialogFragment newInstance(SortType sortType, boolean ascend, boolean gridListSwitch) {
        AppSortDialogFragment fragment = new AppSortDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SORT_TYPE, sortType.ordinal());
        args.putBoolean(KEY_SORT_ASCEND, ascend);
        args.putBoolean(KEY_GRID_LIST_SWITCH, gridListSwitch);
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isSortAscend(AppSortDialogFragment fragment) {
        return fragment.sortAscend;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        final AppFragmentSortBinding binding = AppFragmentSortBinding.inflate(LayoutInflater.from(activity));
        // index-aligned with SortType: radio i picks sort i, box i is its direction
        final RadioButton[] radios = {binding.radioDefault, binding.radioName, binding.radioFirstInstallTime,
                binding.radioLastUpdateTime, binding.radioSignatures};
        final CheckBox[] boxes = {binding.checkDefault, binding.checkBoxName, binding.checkBoxTime,
                binding.checkBoxSize, binding.checkBoxType};
        Bundle args = getArguments();
        if (args != null) {
            int sortTypeId = args.getInt(KEY_SORT_TYPE, sortType.ordinal());
            for (SortType type : SortType.values()) {
                if (type.ordinal() == sortTypeId) {
                    sortType = type;
                }
            }
            sortAscend = args.getBoolean(KEY_SORT_ASCEND, sortAscend);
            binding.gridListSwitch.setVisibility(args.getBoolean(KEY_GRID_LIST_SWITCH, false) ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < radios.length; i++) {
            boolean current = i == sortType.ordinal();
            radios[i].setChecked(current);
            boxes[i].setEnabled(current);
            boxes[i].setChecked(current && sortAscend);
            boxes[i].setText(current && sortAscend ? ARROW_UP : ARROW_DOWN);
        }
        binding.radioGrid.setChecked(viewMode == ViewMode.GRID);
        binding.radioList.setChecked(viewMode == ViewMode.LIST);

        CompoundButton.OnCheckedChangeListener radioListener = (buttonView, isChecked) -> {
            if (!isChecked) {
                return;
            }
            for (int i = 0; i < radios.length; i++) {
                if (radios[i] != buttonView) {
                    radios[i].setChecked(false);
                    boxes[i].setChecked(false);
                    boxes[i].setEnabled(false);
                } else {
                    sortType = SortType.values()[i];
                    // a new sort key starts ascending
                    sortAscend = true;
                    boxes[i].setEnabled(true);
                    boxes[i].setChecked(true);
                }
            }
        };
        CompoundButton.OnCheckedChangeListener boxListener = (buttonView, isChecked) -> {
            buttonView.setText(isChecked ? ARROW_UP : ARROW_DOWN);
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i] == buttonView && radios[i].isChecked()) {
                    sortAscend = isChecked;
                }
            }
        };
        for (int i = 0; i < radios.length; i++) {
            radios[i].setOnCheckedChangeListener(radioListener);
            boxes[i].setOnCheckedChangeListener(boxListener);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
        builder.setIcon(R.drawable.ic_sort_gray);
        builder.setTitle(R.string.display);
        builder.setView(binding.getRoot());
        builder.setPositiveButton(R.string.alert_dialog_ok, (dialog, which) -> {
            if (binding.radioList.isChecked()) {
                viewMode = ViewMode.LIST;
            } else if (binding.radioGrid.isChecked()) {
                viewMode = ViewMode.GRID;
            }
            SharedPreferences preferences = activity.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
            new SortPrefsSaver(preferences, AppSortDialogFragment.this).save();
            if (sortListener != null) {
                sortListener.onSortChanged(sortType, sortAscend, viewMode);
            }
            dialog.dismiss();
        });
        return builder.create();
    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {
    }

    @Override
    public void handleRequestSuccess(Request resultData, Bundle savedState) {
    }
}
