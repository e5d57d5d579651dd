/*
 * Shows a folder-picking dialog. It lists the directories under currentPath, lets the user step
 * into a row or go up through the ".." row, and reports the chosen path through
 * FolderChooserCallback. Each navigation goes through loadFolder, which lists entries on an I/O
 * thread, filters them with shouldShowFile and collects them in batches. It then hands them to
 * FolderListLoader, which sorts them and fills the adapter and the path label. Under scoped
 * storage, entering Android/data or Android/obb can instead open an app picker and then a
 * document-tree request, and onActivityResult stores the granted URI in the LeftMenuFile table.
 * Arguments come from the static factories and are read when the dialog is created.
 */
package com.tellevo.file.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.room.FileInfoDatabase;
import com.tellevo.file.vFISHv;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import storage.DirectoryLister;
import app.copy.FileUtil2;
import app.norvavan.SAFLoaderHelper;
import app.ui.binding.LayoutFolderChooserBinding;
import app.garvarex.AppModel;
import app.garvarex.DocumentViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import divider.DividerDecoration;

import filedb.LeftMenuFile;
import filedb.LeftMenuFileDao;

/**
 * 目录选择对话框
 */
public class FolderChooserDialogFragment extends BaseFragment {

    public static final String TAG = "FolderChooserDialogFrag";

    /**
     * Argument keys written by newInstanceWithOptions and read back in readArguments and
     * onCreateDialog.
     */
    public static final String TITLE = "title";
    public static final String PATH = "path";
    public static final String SHOW_HIDDEN = "showHidden";
    public static final String SHOW_ANDROID_DATA_OBB = "showAndroidDataObb";

    public interface FolderChooserCallback {
        void onFolderChosen(@NonNull FolderChooserDialogFragment fragment, String path);
        void onCancelled(@NonNull FolderChooserDialogFragment fragment);
        void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri uri);
    }

    /**
     * Directory being shown. loadFolder sets it before listing, and onPositiveClick reports it,
     * possibly rewritten, as the chosen folder.
     */
    public String currentPath;
    /**
     * readArguments overwrites this, and a missing key reads as false there, so this true default
     * holds only when the fragment has no arguments bundle.
     */
    public boolean showHidden = true;

    /**
     * When true and the two loophole flags are not both set, entering an Android/data or
     * Android/obb child under scoped storage opens the app picker, and shouldShowFile keeps such
     * directories listed.
     */
    public boolean showAndroidDataObb = false;

    /**
     * Set by callers that pick a destination (SendHandlerActivity sets it false); the chooser lists
     * folders only.
     */
    public boolean showFiles = false;

    /**
     * Receiver of the result. It may be null, and every use checks it first.
     */
    public FolderChooserCallback callback;
    /**
     * Assigned in onCreateDialog before the first listing, because FolderListLoader writes the
     * path label through it and skips that step when it is null.
     */
    public LayoutFolderChooserBinding binding = null;
    /**
     * Created with the fragment and shared with FolderListLoader, which replaces its rows after
     * each listing.
     */
    public final FolderChooserAdapter adapter = new FolderChooserAdapter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // These are the two codes onAppSelected passes to requestDocumentTreeFromFragment: 202030
        // for Android/data and 202036 for Android/obb.
        if (requestCode == 202030 || requestCode == 202036) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                Uri uri = data.getData();
                Activity activity = getActivity();
                if (activity == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                try {
                    // Persisting the grant keeps tree access across restarts. A failure is only
                    // logged, and the URI is still stored below.
                    activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (SecurityException exception) {
                    exception.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String uriString = uri.toString();
                // Database access runs on a separate thread so the main thread is not blocked.
                new Thread(() -> persistUri(activity, uriString, uri)).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A row is added only when none already has this URI string as its path, so repeated grants
     * for the same tree add no duplicates. Any exception is logged and dropped.
     */
    private static void persistUri(Activity activity, String uriString, Uri uri) {
        try {
            // 获取 LeftMenuFileDao
            LeftMenuFileDao dao = FileInfoDatabase.Companion.getInstance(activity).leftMenuFileDao();
            // 判断索引是否已经存在，将uri作为key
            if (dao.countByPath(uriString) < 1L) {
                LeftMenuFile file = LeftMenuFile.Companion.fromUri(activity, uri);
                dao.insertOrReplace(file);
                Log.e(TAG, "loadUri: " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            currentPath = args.getString(PATH);
            // getBoolean returns false for a missing key, so arguments without these flags turn
            // both features off.
            showHidden = args.getBoolean(SHOW_HIDDEN);
            showAndroidDataObb = args.getBoolean(SHOW_ANDROID_DATA_OBB);
        }
        // A null or empty path falls back to FileUtil.getStorageRoot(), so currentPath is never
        // empty after this call.
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = FileUtil.getStorageRoot();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run first, because the listing and the File below both depend on currentPath.
        readArguments();
        Bundle args = getArguments();
        String title = null;
        if (args != null) {
            title = args.getString(TITLE);
        }
        Activity activity = getActivity();
        if (activity == null) {
            // Without a host activity, the base dialog is returned with no view inflated and no
            // listing started.
            return super.onCreateDialog(savedInstanceState);
        }

        binding = LayoutFolderChooserBinding.inflate(
                LayoutInflater.from(activity), null, false);
        binding.showHiddenDir.setChecked(showHidden);

        File current = new File(currentPath);

        binding.showHiddenDir.setOnCheckedChangeListener(this::onShowHiddenChanged);
        // Sort type 1, ascending order and a null pass are forwarded unchanged to DirectoryLister.
        // The result arrives asynchronously, after the adapter is attached below.
        loadFolder(current, 1, true, null, showHidden);
        if (!TextUtils.isEmpty(title)) {
            binding.title.setText(title);
        }
        binding.rvFolderChooser.setVisibility(View.VISIBLE);

        DividerDecoration dividerDecoration = new DividerDecoration.Builder(activity)
                .colorRes(R.color.line)
                .sizeRes(R.dimen.one_dp)
                .margin(3, 3).build();
        binding.rvFolderChooser.addItemDecoration(dividerDecoration);
        binding.rvFolderChooser.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
        builder.setView(binding.rootView);
        builder.setNegativeButton(R.string.cancel, this::onCancelClick);
        builder.setPositiveButton(R.string.ok, this::onPositiveClick);
        builder.setOnDismissListener(this::onDismissed);
        AlertDialog alertDialog = builder.create();
        StringUtils2.applyDialogStyle(alertDialog, 5, true);
        return alertDialog;
    }

    /**
     * 显示隐藏目录状态变更
     * @param buttonView - CheckBox
     * @param isChecked - 是否选中
     */
    private void onShowHiddenChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored so that later navigation keeps the same choice, and the current folder is listed
        // again at once.
        showHidden = isChecked;
        loadFolder(new File(currentPath), 1, true, null, showHidden);
    }

    /**
     *  确认选择当前的目录
     * @param dialog - 弹出层
     * @param which - 点击的按钮编号
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        if (null != callback) {
            String returnValue = currentPath;
            vFISHv config = vFISHv.getInstance();

            // Only the Android/data flag is checked here. When it is set, the shown path is
            // converted with FileUtil2.toLoopholePath before it is reported.
            if (config.hasLoopH0leAndroidData) {
                // 获取真实目录
                returnValue = FileUtil2.toLoopholePath(currentPath);
            }
            callback.onFolderChosen(this, returnValue);
        }
    }

    /**
     * Lists dir into the adapter asynchronously. A null dir does nothing.
     */
    private void loadFolder(final File dir, int sortType, boolean isAscend, final String pass, boolean showHidden) {
        if (null == dir) {
            return;
        }
        FragmentActivity activity = getActivity();
        vFISHv config = vFISHv.getInstance();
        boolean canUseSaf2 = config.hasLoopH0leAndroidData && config.hasLoopH0leAndroidObb;
        // Only under scoped storage, with showAndroidDataObb requested and the loophole flags not
        // both set, is a folder under Android/data or Android/obb handed to the app picker instead
        // of being listed.
        if (activity != null && VersionUtils.isScopedStorage() && !canUseSaf2 && showAndroidDataObb) {
            String filePath = dir.getAbsolutePath();
            boolean childOfAndroidData = FileUtil2.isAndroidDataChild(filePath, activity);
            boolean childOfAndroidObb = FileUtil2.isAndroidObbChild(filePath, activity);
            if (childOfAndroidData || childOfAndroidObb) {
                Log.i(TAG, "isAndroidData/Obb: " + filePath);
                AppSelectDialogFragment appSelectDialogFragment = AppSelectDialogFragment.Companion.newInstance(childOfAndroidData, filePath, false);
                appSelectDialogFragment.setListener(appItem -> onAppSelected(childOfAndroidData, appItem));
                appSelectDialogFragment.show(getChildFragmentManager(), "FolderChooserList");
                // currentPath is left unchanged here, so the dialog keeps showing the previous
                // folder while the picker is open.
                return;
            }
        }
        // Set before the asynchronous listing starts, so FolderListLoader later labels the list
        // with this path.
        currentPath = dir.getPath();
        List<File> tmpList = new ArrayList<>();
        // Null at the filesystem root, in which case no ".." row is added.
        File parentFile = dir.getParentFile();
        // Entries are listed and filtered on an I/O thread, grouped into batches of up to 100, and
        // appended to tmpList on the main thread; for example, 250 entries arrive as 100, 100 and
        // 50. On completion FolderListLoader sorts tmpList and fills the adapter. AutoDispose ends
        // the chain with the fragment's lifecycle. An error is only logged, and completion is then
        // never reached, so the list stays as it was.
        Observable.just(dir)
                .flatMap(file -> listFiles(config, sortType, isAscend, pass, file))
                .filter(file -> shouldShowFile(showHidden, config, file))
                .buffer(100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
                .subscribe(fileList -> tmpList.addAll(fileList), throwable -> throwable.printStackTrace(), new FolderListLoader(this, tmpList, parentFile));

    }

    /**
     * 返回一个新版的实例
     *
     * @param title     - 标题
     * @param initialPath - 初始路径
     * @param showHidden - 是否显示隐藏目录
     * @param showAndroidDataObb - 是否显示 Android/data 与 Android/obb
     * @return - FolderChooserDialogFragment
     */
    public static FolderChooserDialogFragment newInstanceWithOptions(
            final String title,
            final String initialPath,
            final boolean showHidden,
            final boolean showAndroidDataObb) {
        FolderChooserDialogFragment dialog = new FolderChooserDialogFragment();

        Bundle args = new Bundle();
        args.putString(PATH, initialPath);
        args.putBoolean(SHOW_HIDDEN, showHidden);
        args.putBoolean(SHOW_ANDROID_DATA_OBB, showAndroidDataObb);
        // TITLE is left out when null, so onCreateDialog keeps the layout's own title text.
        if (title != null) {
            args.putString(TITLE, title);
        }

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Hidden folders and the Android/data and Android/obb handling are both off.
     */
    public static FolderChooserDialogFragment newInstance(String title, String initialPath) {
        return newInstanceWithOptions(title, initialPath, false, false);
    }

    /**
     * Hidden folders stay off, and the flag is stored as showAndroidDataObb.
     */
    public static FolderChooserDialogFragment newInstanceWithAndroidDataObb(String title, String initialPath, boolean showAndroidDataObbHidden) {
        return newInstanceWithOptions(title, initialPath, false, showAndroidDataObbHidden);
    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {

    }

    @Override
    public void handleRequestSuccess(Request request, Bundle resultData) {

    }

    /**
     * Called from the app picker. An app that already has a tree URI is reported through
     * onUriChosen and the dialog closes. Otherwise a document-tree request is started for that
     * app's folder, and its result comes back in onActivityResult.
     */
    private void onAppSelected(boolean hasAndroidData, AppModel.AppInfo appItem) {
        if (appItem != null) {
            Uri safUri = appItem.getSafUri();
            Log.i(TAG, "appItem: " + appItem.getLabel() + " " + safUri);
            if (appItem.hasSafUri()) {
                if (callback != null) {
                    callback.onUriChosen(this, appItem.getSafUri());
                }
                dismiss();
                return;
            }
            // For the data case with package com.example.app, this builds
            // "primary:Android/data/com.example.app". The request code, 202030 for data and 202036
            // for obb, is one of the two that onActivityResult accepts.
            String path = hasAndroidData ? "primary:Android/data" : "primary:Android/obb";
            StringBuilder pathBuilder = new StringBuilder(path);
            pathBuilder.append("/").append(appItem.getPackageName());
            showLongToast(R.string.just_click_the_bottom_button);
            DocumentViewModel.requestDocumentTreeFromFragment(this,
                    hasAndroidData ? 202030 : 202036, pathBuilder.toString());
        }
    }

    /**
     * loadFolder updates currentPath before listing so the path label matches the new list. The ".."
     * row carries the parent's path, so this also navigates up.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from the fragment's adapter field, not from the listener's adapter
        // parameter.
        FileItem item = this.adapter.getItem(position);
        if (null != item) {
            loadFolder(new File(item.getPath()), 1, true, null, showHidden);
        }
    }
    /**
     * 取消选择目录
     * @param dialog - 弹出层
     * @param which - 点击的按钮编号
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancelled(this);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onDismissed(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancelled(this);
        }
    }

    public void setCallback(FolderChooserCallback callback) {
        this.callback = callback;
    }

    /**
     * Under scoped storage, a path under androidDataPath or androidObbPath whose loophole flag is
     * set is rewritten with FileUtil2.toLoopholePath before listing. Other paths go to
     * DirectoryLister unchanged, and loadFolder subscribes to the returned stream on the I/O
     * thread.
     */
    private Observable<File> listFiles(vFISHv config, int sortType, boolean isAscend, String pass, File file) throws Exception {
        FragmentActivity activity = getActivity();
        String filePath = file.getAbsolutePath();
        if (VersionUtils.isScopedStorage() && null != config && (config.hasLoopH0leAndroidData && filePath.startsWith(config.androidDataPath) || config.hasLoopH0leAndroidObb && filePath.startsWith(config.androidObbPath))) {
            filePath = FileUtil2.toLoopholePath(filePath);
        }
        return DirectoryLister.listFiles(activity, filePath, sortType, isAscend, pass);
    }

    /**
     * Keeps only directories. Regular files and a null entry return false, and hidden entries are
     * dropped when showHidden is false. A directory is dropped only when an activity exists,
     * scoped storage applies, neither loophole flag is set, showAndroidDataObb is false, and
     * SAFLoaderHelper.canUseSaf accepts its path.
     */
    private boolean shouldShowFile(boolean showHidden, vFISHv config, File file) throws Exception {
        // 是否展示隐藏文件
        if ((!showHidden) && null != file && file.isHidden()) {
            return false;
        }
        if (null != file && !file.isFile()) {
            FragmentActivity activity = getActivity();

            // 为了操作android/data目录
            boolean canLoadA11yTree = config.hasLoopH0leAndroidData || config.hasLoopH0leAndroidObb;
            return canLoadA11yTree || showAndroidDataObb || activity == null || !VersionUtils.isScopedStorage() || !SAFLoaderHelper.canUseSaf(file.getAbsolutePath());
        }
        return false;
    }
}
