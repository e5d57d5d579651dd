/*
 * Asks where to extract an archive and sends the extraction request. On creation it finds the
 * archive's folder and a free default target folder, sends a seven-zip test request for the
 * archive, and builds a dialog with default, current and custom path choices plus an optional
 * password field. Confirming picks the target in onExtractConfirm and sends either a password or a
 * plain extraction request. When a request of type 117 succeeds, ExtractCompleteListener is
 * notified. The custom path field opens FolderChooserDialogFragment to fill itself in.
 */
package com.tellevo.file.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.talbetor.common.FileUtil;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import java.io.File;

import androidx.annotation.NonNull;

import app.ui2.BundleFactory;
import app.copy.FileUtil2;

public class RarExtractDialogFragment extends BaseFragment {

    public static final String FILE_PATH = "filePath";
    public static final String EXTRACT_PATH = "extractPath";

    public interface ExtractCompleteListener {
        void onExtracted();
    }

    /**
     * Decides both whether the password widgets are shown and which extraction request
     * onExtractConfirm sends.
     */
    public boolean showPassword = true;

    /**
     * Free folder named after the archive, set in onCreateDialog. It stays null if that derivation
     * fails.
     */
    public String defaultPath = null;
    /**
     * Folder that holds the archive.
     */
    public String currentPath = null;
    public FileType archive = null;

    public ExtractCompleteListener listener;

    /**
     * Negative button handler: closes the dialog without extracting.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static RarExtractDialogFragment newInstance(String zipPath) {
        RarExtractDialogFragment fragment = new RarExtractDialogFragment();
        Bundle bundle = BundleFactory.newBundle(FILE_PATH, zipPath);
        if (zipPath != null) {
            bundle.putString(FILE_PATH, zipPath);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        String zipPath = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            zipPath = bundle.getString(FILE_PATH);
        }
        if (zipPath != null) {
            try {
                File file = new File(zipPath);
                archive = FileUtil.getFileType(zipPath);
                // getParentFile is null for a bare file name. The exception is caught below,
                // leaving currentPath and defaultPath null.
                currentPath = file.getParentFile().getAbsolutePath();

                // Starts a seven-zip test of the archive, with a null second argument, while the
                // dialog is still being built.
                sendRequest(FileRequests.newSevenZipTestRequest(file.getAbsolutePath(), null));

                String nameBefore = file.getName();
                String nameAfter = nameBefore;
                // Only the last extension is removed: "a.tar.gz" gives "a.tar", and a name without
                // a dot is used whole.
                if (nameBefore.contains(".")) {
                    nameAfter = nameBefore.substring(0, nameBefore.lastIndexOf("."));
                }
                String fileName;
                // Avoids a double slash when the parent path already ends with one.
                if (!currentPath.endsWith("/")) {
                    fileName = currentPath + "/" + nameAfter;
                } else {
                    fileName = currentPath + nameAfter;
                }
                File folderFile = new File(fileName);
                // Appends 1, 2 and so on directly to the name until a free one is found: if
                // /sdcard/a exists, /sdcard/a1 is tried next, then /sdcard/a2.
                if (folderFile.exists()) {
                    int index = 1;
                    for (; ; index++) {
                        File tmpFile = new File(fileName + index);
                        defaultPath = tmpFile.getAbsolutePath();
                        if (!tmpFile.exists()) {
                            break;
                        }
                    }
                } else {
                    defaultPath = folderFile.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Effectively final copy, so the confirm lambda can capture it.
        String finalZipPath = zipPath;
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_zip_extract_all, null);
        EditText setpathtext = root.findViewById(R.id.extract_path);
        // The custom path field starts with the archive's folder.
        setpathtext.setText(currentPath);
        setpathtext.setOnClickListener(view -> onExtractPathClick(setpathtext, view));
        EditText password = root.findViewById(R.id.password);
        CheckBox showPassword = root.findViewById(R.id.password_show);
        // this.showPassword is the field; the local CheckBox of the same name shadows it.
        password.setVisibility(this.showPassword ? View.VISIBLE : View.GONE);
        showPassword.setVisibility(this.showPassword ? View.VISIBLE : View.GONE);

        RadioGroup radioGroupPath = root.findViewById(R.id.radioGroupPath);
        // These locals shadow the defaultPath and currentPath fields. Only the default button gets
        // text, taken from the field.
        RadioButton defaultPath = radioGroupPath.findViewById(R.id.default_path);
        RadioButton currentPath = radioGroupPath.findViewById(R.id.current_path);
        defaultPath.setText(this.defaultPath);
        RadioButton customPathButton = radioGroupPath.findViewById(R.id.custom_path);
        // Checking the custom option shows its field. Unchecking hides it and clears its text.
        customPathButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setpathtext.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (!isChecked) {
                setpathtext.setText(null);
            }
        });

        TextView zip_path = root.findViewById(R.id.zip_path);
        zip_path.setText(zipPath);

        showPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // TYPE_CLASS_TEXT is kept in both branches, so only the visible-or-masked
                // variation changes.
                password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(R.drawable.ic_info_outline_gray)
                .setTitle(R.string.extract_to)
                .setView(root);
        // The widgets are passed in so onExtractConfirm reads the user's choice at click time.
        builder.setPositiveButton(R.string.alert_dialog_ok, (dialog, which) -> onExtractConfirm(bundle, defaultPath, currentPath, customPathButton, setpathtext, finalZipPath, password, dialog, which))
                .setNegativeButton(R.string.cancel, RarExtractDialogFragment::dismissDialog);

        return builder.create();
    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {

    }

    @Override
    public void handleRequestSuccess(Request request, Bundle resultData) {
        if (request != null) {
            switch (request.requestType) {
                // Only this request type notifies the listener; other successes are ignored.
                case 117:
                    // 解压文件完成
                    if (listener != null) {
                        listener.onExtracted();
                    }
                    break;
            }
        }
    }

    /**
     * Opens the chooser at whatever the field currently holds.
     */
    private void onExtractPathClick(EditText setpathtext, View view) {
        pickFolder(setpathtext, setpathtext.getText().toString());
    }

    /**
     * Target order: an EXTRACT_PATH argument wins, then the checked radio button, then the
     * archive's own folder. The fallback applies only when no button is checked or the chosen
     * value is null. An empty custom field yields "" and is sent as is.
     */
    private void onExtractConfirm(Bundle bundle, RadioButton defaultPath, RadioButton currentPath, RadioButton customPathButton, EditText setpathtext, String zipPath, EditText password, DialogInterface dialog, int which) {
        String extractPath = null;
        if (bundle != null) {
            extractPath = bundle.getString(EXTRACT_PATH);
        }
        if (extractPath == null) {
            if (defaultPath.isChecked()) {
                extractPath = this.defaultPath;
            } else if (currentPath.isChecked()) {
                extractPath = this.currentPath;
            } else if (customPathButton.isChecked()) {
                extractPath = setpathtext.getText().toString();
            }
        }
        // "/sdcard/x/a.rar" gives "/sdcard/x". A path without "/" leaves extractPath null.
        if (extractPath == null && zipPath != null && zipPath.contains("/")) {
            String zipPathFile = zipPath.substring(0, zipPath.lastIndexOf("/"));
            extractPath = zipPathFile;
        }
        if (showPassword) {
            // The password text is sent even when it is empty.
            sendRequest(FileRequests.newRarExtractWithPasswordRequest(zipPath, extractPath, password.getText().toString()));
        } else {
            sendRequest(FileRequests.newRarExtractRequest(zipPath, extractPath));
        }
        dialog.dismiss();
    }

    /**
     * 选择文件夹
     * @param textView - 操作对象
     * @param initialPath - 对话框初始路径
     */
    private void pickFolder(final TextView textView, String initialPath) {
        Activity activity = getActivity();
        // Returns silently when there is no activity or no write-storage permission.
        if (activity == null || !FileUtil2.hasWriteStoragePermission(activity)) {
            return;
        }
        // Hidden folders and the Android/data and Android/obb handling are off for this chooser.
        FolderChooserDialogFragment fragment = FolderChooserDialogFragment.newInstanceWithOptions(getString(R.string.extract_to), initialPath, false, false);
        fragment.callback = new FolderChooserDialogFragment.FolderChooserCallback() {
            @Override
            public void onUriChosen(@NonNull FolderChooserDialogFragment fragment, Uri uri) {

            }

            @Override
            public void onCancelled(@NonNull FolderChooserDialogFragment fragment) {

            }

            @Override
            public void onFolderChosen(@NonNull FolderChooserDialogFragment fragment, @NonNull String folder) {
                // Only a folder path fills the field. URI choices and cancellation leave it
                // unchanged.
                textView.setText(folder);
            }
        };
        fragment.show(getChildFragmentManager(), "selectSearchFolder");
    }

    public void setOnRarExtractedListener(ExtractCompleteListener listener) {
        this.listener = listener;
    }
}
