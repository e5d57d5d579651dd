/*
 * Shows an information dialog for an APK, combining strings from the fragment arguments with data
 * parsed from the APK that FileUtil finds for the package name, and lets the user copy that APK
 * elsewhere. newInstance and updateArguments fill the argument bundle, and onCreateDialog reads
 * it, so an update only shows if it is made before the dialog is created. onCreateDialog also
 * stores the package name in a field that the copy flow reads later. The copy button opens a
 * save-as dialog whose folder field opens a folder chooser and whose OK button hands source and
 * target to a copy dialog fragment. The last chosen folder is kept under key_apk_path in
 * preferences_user.
 */
package app.apkinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.fragment.FolderChooserDialogFragment;

import androidx.appcompat.app.AlertDialog;
import app.copy.FileUtil2;
import app.ui.binding.AppPropertyDialogBinding;
import app.ui2.CutCopySingleFileDialogFragment;

import java.io.File;

import apk.ApkArchive;

import com.afollestad.materialdialogs.DialogAction;

import androidx.annotation.NonNull;

public class ApkInfoDialogFragment extends BaseFragment {

    /**
     * Bundle keys that newInstance and updateArguments write and onCreateDialog reads back.
     */
    public static final String NAME = "name";

    public static final String PROPERTY = "property";

    public static final String CATEGORY = "category";

    public static final String VERSION_NAME = "versionName";

    public static final String VERSION_CODE = "versionCode";

    public static final String PKG = "pkg";

    public static final String FILE_PATH = "filePath";

    /**
     * 文件大小
     */
    public static final String KEY_FILE_LENGTH = "key_file_length";

    /**
     * 最后修改时间
     */
    public static final String KEY_LAST_MODIFIED_TIME = "key_lastModifiedTime";

    /**
     * 文件的绝对路径，拷贝文件对话框里需要
     */
    public static final String KEY_FILE_LOCATION_PATH = "key_file_location_path";

    public static final String KEY_FILE_MD5 = "key_file_md5";

    public static final String KEY_FILE_SHA1 = "key_file_sha1";

    public static final String KEY_FILE_TYPE = "key_file_type";

    /**
     * Filled from the PKG argument in onCreateDialog and read later by showCopyDialog and
     * copyApkFile, so it is null until the dialog has been built and stays null when no package
     * was passed.
     */
    public String packageName = null;


    /**
     * @param path        file path 可能为空
     */
    public static ApkInfoDialogFragment newInstance(String packageName, String name, String category, long versionCode, String property,
                                                    String path) {
        // Package name and path are stored only when non-null, so onCreateDialog gets null for
        // those keys otherwise; the file location, size and time keys are added afterwards through
        // updateArguments.
        ApkInfoDialogFragment appPropertyDialogFragment = new ApkInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString(NAME, name);
        args.putLong(VERSION_CODE, versionCode);
        args.putString(PROPERTY, property);
        args.putString(CATEGORY, category);
        if (packageName != null) {
            args.putString(PKG, packageName);
        }
        if (path != null) {
            args.putString(FILE_PATH, path);
        }
        appPropertyDialogFragment.setArguments(args);
        return appPropertyDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context activity = getActivity();
        // Without an attached activity the base class dialog is returned and none of the info view
        // is built.
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        String category = null;
        String name = null;
        String property = null;
        String path = null;
        String lastModifiedTime = null;
        String fileLength = null;
        String fileLocationPath = null;
        final Bundle arguments = this.getArguments();
        // With no arguments every local stays null and the packageName field keeps its previous
        // value.
        if (null != arguments) {
            property = arguments.getString(PROPERTY);
            category = arguments.getString(CATEGORY);
            name = arguments.getString(NAME);
            arguments.getLong(VERSION_CODE, -1);
            path = arguments.getString(FILE_PATH);
            packageName = arguments.getString(PKG);
            lastModifiedTime = arguments.getString(KEY_LAST_MODIFIED_TIME);
            fileLength = arguments.getString(KEY_FILE_LENGTH);
            fileLocationPath = arguments.getString(KEY_FILE_LOCATION_PATH);
            if (path != null) {
                // The request goes out through the base fragment; the success and error handlers
                // in this class have empty bodies.
                sendRequest(FileRequests.newLegacyPathRequest(path));
            }
        }
        String apkSourceDir = FileUtil.getApkSourceDir(activity, packageName);
        // apkInfo may be null, and then the version, SDK and installer lines are left out, while
        // size and time can still come from the argument strings.
        ApkArchive apkInfo = FileUtil.loadApkArchive(apkSourceDir);

        AppPropertyDialogBinding binding = AppPropertyDialogBinding.inflate(LayoutInflater.from(activity), null, false);

        // The category row is hidden for a null or empty category.
        if (TextUtils.isEmpty(category)) {
            binding.tableRow1.setVisibility(View.GONE);
        } else {
            binding.tableRow1.setVisibility(View.VISIBLE);
            binding.tvType.setText(category);
        }
        binding.tvName.setText(name);
        // Collects the info lines, each ending with a newline, in the order target, min and max
        // SDK, property, then installer.
        StringBuffer buffer = new StringBuffer();
        long fileSize = 0;
        long lastModified = 0;
        if (apkInfo != null) {
            binding.tableRowVersionName.setVisibility(View.VISIBLE);
            binding.tvVersionName.setText(apkInfo.getVersionName());
            binding.tableRowVersionCode.setVisibility(View.VISIBLE);
            binding.tvVersionCode.setText(apkInfo.getVersionCode());
            fileSize = apkInfo.getFileSize();
            lastModified = apkInfo.getLastModified();
            // 解析失败时按 2 处理，不显示
            int minSdkInt = 2;
            String minSdk = apkInfo.getMinSdkVersion();
            // A null or non-numeric string makes parseInt throw NumberFormatException, which is
            // caught, so the level stays 2 and its line is skipped by the greater-than-2 checks
            // below.
            try {
                minSdkInt = Integer.parseInt(minSdk);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int targetSdkInt = 2;
            String targetSdk = apkInfo.getTargetSdkVersion();
            try {
                targetSdkInt = Integer.parseInt(targetSdk);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int maxSdkInt = 2;
            String maxSdk = apkInfo.getMaxSdkVersion();
            try {
                maxSdkInt = Integer.parseInt(maxSdk);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            String minSdkVersionName = VersionUtils.getAndroidVersionName(minSdkInt);
            String targetSdkVersionName = VersionUtils.getAndroidVersionName(targetSdkInt);
            // For targetSdkInt 30 this gives "targetSdkVersion:30(" followed by the name
            // VersionUtils returns for 30 and ")"; a level of 2 or less gives an empty string.
            targetSdkVersionName = targetSdkInt > 2 ? "targetSdkVersion:" + targetSdkInt + "(" + targetSdkVersionName + ")" : "";
            minSdkVersionName = minSdkInt > 2 ? "minSdkVersion:" + minSdkInt + "(" + minSdkVersionName + ")" : "";
            String maxSdkVersionName = maxSdkInt > 2 ? "maxSdkVersion:" + maxSdkInt + "(" + VersionUtils.getAndroidVersionName(maxSdkInt) + ")" : "";

            // Each SDK line is appended only when its level was parsed above 2, so an APK without
            // a maxSdkVersion shows just the target and min lines.
            if (targetSdkInt > 2) {
                buffer.append(targetSdkVersionName);
                buffer.append('\n');
            }
            if (minSdkInt > 2) {
                buffer.append(minSdkVersionName);
                buffer.append('\n');
            }
            if (maxSdkInt > 2) {
                buffer.append(maxSdkVersionName);
                buffer.append('\n');
            }
            if (!TextUtils.isEmpty(property)) {
                buffer.append(property);
                buffer.append('\n');
            }
            PackageManager packageManager = activity.getPackageManager();
            String installFrom = packageManager.getInstallerPackageName(packageName);
            // TextUtils.isEmpty treats null as empty, so a package with no recorded installer adds
            // no line.
            if (!TextUtils.isEmpty(installFrom)) {
                CharSequence label = AppUtil.getAppLabel(activity, installFrom);
                // Label and package are joined with the package in parentheses: label "Files" with
                // installer "a.b" gives "Install from:Files(a.b)".
                label = TextUtils.isEmpty(label) ? installFrom : label + "(" + installFrom + ")";
                buffer.append("Install from:" + label);
                buffer.append('\n');
            }
        }
        binding.info.setText(buffer.toString());
        binding.packagename.setText(packageName);
        // A location passed through updateArguments wins; otherwise the APK source directory is
        // shown and copied.
        if (fileLocationPath == null) {
            fileLocationPath = apkSourceDir;
        }
        // The copy button appears only when the path exists on disk; copyTo is an effectively
        // final copy so the lambda can capture it.
        if (FileUtil2.fileExists(fileLocationPath)) {
            final String copyTo = fileLocationPath;
            binding.copyApk.setOnClickListener(v -> showCopyDialog(copyTo, v));
        } else {
            binding.copyApk.setVisibility(View.GONE);
        }
        binding.fileLocationPath.setText(fileLocationPath);
        // The size parsed from the APK wins when positive; otherwise the preformatted argument
        // string is shown, and with neither the row is hidden.
        if (fileSize > 0) {
            binding.tableRow4.setVisibility(View.VISIBLE);
            String fileSizeText = FileUtil.formatFileSizeRaw(fileSize, 1);
            binding.fileSize.setText(fileSizeText);
        } else if (!TextUtils.isEmpty(fileLength)) {
            binding.tableRow4.setVisibility(View.VISIBLE);
            binding.fileSize.setText(fileLength);
        } else {
            binding.tableRow4.setVisibility(View.GONE);
        }

        // Same precedence as the size: the APK's positive timestamp first, then the argument
        // string, else the row is hidden.
        if (lastModified > 0) {
            binding.tableRow5.setVisibility(View.VISIBLE);
            String lastModifiedText = StringUtils2.formatDateTime(getContext(), lastModified);
            binding.lastModified.setText(lastModifiedText);
        } else if (!TextUtils.isEmpty(lastModifiedTime)) {
            binding.tableRow5.setVisibility(View.VISIBLE);
            binding.lastModified.setText(lastModifiedTime);
        } else {
            binding.tableRow5.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
        builder.setIcon(R.drawable.ic_info);
        builder.setTitle(R.string.inspector_title);
        builder.setView(binding.rootView);
        // OK dismisses the dialog through DismissClickListener, which calls dismissDialog below.
        builder.setPositiveButton(R.string.ok, new DismissClickListener(0));
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        setDialogBlur(dialog, 5, true);
        return dialog;
    }

    /**
     * Shared dismiss helpers for DismissCallback and DismissClickListener; the button argument is
     * ignored.
     */
    public static void dismissMaterialDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void showCopyDialog(final String saveFilePath, View v) {
        String shortVersion = "";
        Context context = getActivity();
        // Start folder is the last folder saved by CopyFolderListener, or FileUtil's default save
        // directory if none was saved.
        String folderPath = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                .getString("key_apk_path", FileUtil.getDefaultSaveDir());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.save_as);
        // autoDismiss(false) keeps the dialog open after a button press, so Cancel closes it
        // through DismissCallback and OK through copyApkFile.
        MaterialDialog copyDialog = builder
                .customView(R.layout.dialog_save_as_path_name, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onNegative(new DismissCallback(0))
                .onPositive((dialog, which) -> this.copyApkFile(folderPath, saveFilePath, dialog, which))
                .build();

        // Without a custom view the fields stay unfilled, and copyApkFile falls back to its
        // default target.
        View view = copyDialog.getCustomView();
        if (view != null) {
            TextView tvFilePath = view.findViewById(R.id.tvFilePath);
            TextView tvName = view.findViewById(R.id.tvInfo);
            final EditText editText = view.findViewById(R.id.edit_text_dialog_path);
            EditText editTextName = view.findViewById(R.id.edit_text_dialog_name);
            FragmentActivity fragmentActivity = getActivity();
            long versionCode = -1;
            CharSequence name = "";
            // If a lookup throws, the values not yet set keep their defaults: versionCode -1 and
            // empty name and size text.
            try {
                versionCode = AppUtil.getVersionCode(fragmentActivity, packageName);
                name = AppUtil.getAppLabel(fragmentActivity, packageName);
                // shortVersion holds the formatted size of the source file, shown as the last info
                // line.
                shortVersion = FileUtil.formatFileSize(new File(saveFilePath).length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvFilePath.setText(saveFilePath);
            tvName.setText(name + "\n" + packageName + "\n " + versionCode + "\n " + shortVersion);
            editText.setText(folderPath);
            // Tapping the path field opens the folder chooser, which writes the chosen folder back
            // into this field.
            editText.setOnClickListener(v1 -> chooseCopyFolder(editText, v1));
            // Default file name joins label, package and version code, so label "Files", package
            // "a.b" and code 12 give "Files_a.b_12.apk"; failed lookups give "_a.b_-1.apk".
            editTextName.setText(name + "_" + packageName + "_" + versionCode + ".apk");
        }
        copyDialog.show();
    }

    /**
     * 选择 复制apk 的目标路径
     */
    public final void chooseCopyFolder(final EditText editText, View v) {
        Context ctx = v.getContext();
        // Reads the same preference as showCopyDialog, so the chooser opens at the last saved
        // folder.
        String folderPath = ctx.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                .getString("key_apk_path", FileUtil.getDefaultSaveDir());
        FolderChooserDialogFragment fragment = FolderChooserDialogFragment.newInstanceWithOptions(getString(R.string.copy_to),
                folderPath, false, false);
        // The listener fills the path field and saves the choice as the new default folder.
        fragment.callback = (new CopyFolderListener(this, editText));
        fragment.show(getChildFragmentManager(), "copyApkChooseFolder");
    }

    public final void copyApkFile(String folderPath, String apkFilePath, MaterialDialog dialog, DialogAction which) {
        View view = dialog.getCustomView();
        // Without a packageName the default target uses the source APK's file name.
        String target = new File(folderPath, packageName != null ? packageName : new File(apkFilePath).getName()).getAbsolutePath();
        if (view != null) {
            EditText editText = view.findViewById(R.id.edit_text_dialog_path);
            EditText editTextName = view.findViewById(R.id.edit_text_dialog_name);
            String chooseFloder = editText.getText().toString();
            String editTextNameText = editTextName.getText().toString();
            // 目标文件
            target = new File(chooseFloder, editTextNameText).getAbsolutePath();
        }
        String src = apkFilePath;
        // The copy runs in a separate child dialog fragment, and this save-as dialog is dismissed
        // right after handing off.
        CutCopySingleFileDialogFragment.newInstanceAndShow(src, target, false, getChildFragmentManager(), "copyApkDialogFragment");
        dialog.dismiss();
    }


    @Override
    public void handleRequestSuccess(Request request, Bundle resultData) {

    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {

    }

    public void updateArguments(String path, String size, String lastModify) {
        // Expects the bundle that newInstance set; null values leave existing entries unchanged,
        // and the new ones are only read the next time onCreateDialog runs.
        Bundle arguments = getArguments();
        if (path != null) {
            arguments.putString(KEY_FILE_LOCATION_PATH, path);
        }
        if (size != null) {
            arguments.putString(KEY_FILE_LENGTH, size);
        }
        if (lastModify != null) {
            arguments.putString(KEY_LAST_MODIFIED_TIME, lastModify);
        }
    }
}
