/*
 * Shows a properties dialog for one or more files or folders. onCreateDialog reads the argument
 * Bundle filled by newInstance and the setters, fills the inflated layout, and starts a size and
 * count computation through one of three paths: a TraverseViewModel traversal, a FastVisit walker
 * thread, or a FileStatsQuickTask on the fragment's executor. Each path reports through listeners
 * that switch to the UI thread and rewrite the property_info text, the size and last-modified
 * fields and the loading spinner. Hashes, the Linux permission text, barcode content and an
 * Android/data walk run in RxJava pipelines or callbacks. Dismissing, pressing OK and onDestroy
 * stop the running work.
 */
package com.tellevo.file.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.archive.ParcelCache;
import barcode.BarcodeFileDecoder;
import callback.ResultCallback;
import app.copy.FileUtil2;
import androidx.appcompat.app.AlertDialog;
import attr.FileAttributes;
import app.fileutil.FileTypeStats;
import app.loader2.FileStatsQuickTask;
import app.scan.ScanResult2;
import app.shortcut.ShortcutHelper;
import app.ui2.BundleFactory;
import app.garvarex.DocTreeNode;
import app.garvarex.DirectoryTraverser;
import app.garvarex.DocumentViewModel;
import app.garvarex.ScanViewModel;
import app.garvarex.TraverseViewModel;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.DigestUtil;
import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.FilesList;
import cn.talbetor.model.Folder;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.DirInfo;
import com.tellevo.file.file.Rule;
import com.tellevo.file.vFISHv;
import com.tellevo.file.view.CircularProgressView;
import com.tellevo.file.view.LoadingDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PropertyDialogFragment extends BaseFragment {
    /**
     * Tag for every Log call in this class, including the barcode, chmod and Android/data results.
     */
    public static final String LOG_TAG = "PropertyDialogFrag";
    /**
     * Argument key for the header text. Every rewrite of property_info by a scan starts with this
     * text and a newline, or with nothing when it is empty.
     */
    public static final String KEY_PROPERTY = "property";
    /**
     * Argument key read into filePath. That path is shown in the location row, hashed by the More
     * button, shown in the chmod dialog and checked with isFile when deciding singleFile.
     */
    public static final String KEY_LOCATION_PATH = "key_file_location_path";

    /**
     * When this key is present, the location row shows filePath + "/" + this value and the
     * character-encoding spinner is made visible.
     */
    public static final String KEY_LOCATION_INNER_PATH = "key_file_location_inner_path";

    /**
     * In the arguments this key holds an already formatted size string. handleRequestSuccess reads
     * the same key as a long from its result Bundle.
     */
    public static final String KEY_LENGTH = "key_file_length";
    public static final String KEY_LAST_MODIFIED_TIME = "key_lastModifiedTime";
    /**
     * Precomputed hash strings. When one is absent and the selection is not a single file, its row
     * is hidden.
     */
    public static final String KEY_MD5 = "key_file_md5";
    public static final String KEY_SHA1 = "key_file_sha1";

    /**
     * Permission text. It is shown in the Linux permission row and, when
     * FileUtil2.isPermissionString accepts it, parsed by the chmod dialog.
     */
    public static final String KEY_PERMISSION = "key_file_permission";
    public static final String KEY_CAN_READ = "key_file_canRead";
    public static final String KEY_CAN_WRITE = "key_file_canWrite";
    public static final String KEY_CAN_EXECUTE = "key_file_canExecute";
    /**
     * The APK and installed package version codes default to -1 when not set. onCreateDialog
     * compares them to pick the badge on appTag.
     */
    public static final String KEY_APK_VERSION_CODE = "key_file_apk_version_code";
    public static final String KEY_APK_PACKAGE = "key_apk_package";
    public static final String KEY_PKG_VERSION_CODE = "key_file_pkg_version_code";

    public static final String KEY_IS_HIDDEN = "key_file_isHidden";
    /**
     * Defaults to true. When false, the link and barcode checks and desktop shortcut creation are
     * skipped.
     */
    public static final String KEY_IS_LOCAL_FILE = "key_file_isLocalFile";
    /**
     * Selects between the per-file rows (permissions, read/write/hidden, APK) and the file/folder
     * count text.
     */
    public static final String KEY_IS_SINGLE = "key_file_isSingle";
    public static final String KEY_TOTAL_SPACE = "key_file_total_space";

    /**
     * Type label. When it is non-empty it replaces whatever the count text put into tvType.
     */
    public static final String KEY_TYPE = "key_file_type";
    public static final String KEY_TOTAL_COUNT = "key_file_total_count";
    public static final String KEY_FOLDER_TOTAL_COUNT = "key_folder_total_count";
    /**
     * Counts shown as "N files M folders" when the dialog is not for a single item.
     */
    public static final String KEY_FILE_COUNT = "key_file_count";
    public static final String KEY_FOLDER_COUNT = "key_folder_count";
    /**
     * Defaults to true. It toggles the read, write and hidden rows together for a single item.
     */
    public static final String KEY_CAN_READ2 = "key_file_showRead";
    public static final String KEY_LOCATION_URI = "key_file_location_uri";
    /**
     * Encoded image bytes. They are decoded with BitmapFactory and used as the dialog icon instead
     * of ic_info.
     */
    public static final String KEY_THUMBNAIL = "key_file_thumbnail";
    public static final String KEY_URI = "uri";
    /**
     * Holds a ParcelUuid that keys a FilesList in ParcelCache, not the list itself.
     */
    public static final String KEY_FILE_PATH_LIST = "filePathList";
    public static final String KEY_FILE_PATH = "filePath";
    /**
     * Defaults to true. When false, no size scan starts and the spinner is hidden at once.
     */
    public static final String KEY_ITERATOR_TASK = "key_file_iteratorTask";
    /**
     * Read once when the class loads. It decides between the walker thread and the other two scan
     * paths.
     */
    public static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();
    /**
     * Passed as the third FastVisit constructor argument.
     */
    public static final boolean FLAG_OFF = false;
    /**
     * The progress line shows ++dotCount % 7 dots, so it cycles through 0 to 6 dots. For example,
     * with dotCount at 6 the next update shows 7 % 7 = 0 dots.
     */
    public static final int DOT_CYCLE = 7;
    public static final int MIN_INT_VALUE = Integer.MIN_VALUE;
    /**
     * Set only on the FileStatsQuickTask path. onDestroy clears its listener before cancelling so
     * a late result cannot touch a detached fragment.
     */
    public FileStatsQuickTask dirTask = null;
    /**
     * Three worker threads. Only dirTask is submitted here, and the pool is shut down in
     * onDestroy.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Spinner shown in the calculating image. It is started in onCreateDialog and stopped when a
     * scan reports done, when iterateTask is false, or on dismiss.
     */
    public LoadingDrawable loadingDrawable = new LoadingDrawable();
    /**
     * Header text from KEY_PROPERTY. The scan callbacks prepend it on each rewrite, so it must
     * stay set for the whole life of the dialog.
     */
    public String propertyText = null;
    public boolean iterateTask = true;
    public boolean localFile = true;
    public String filePath = null;
    public String uriString = null;
    /**
     * The walker's progress updates are shown only while their size is at least this value. It
     * starts at 0 and is raised to the final total in onWalkFinished, so stale smaller updates are
     * dropped.
     */
    public long progressThreshold = 0;
    /**
     * Row and field views cached in onCreateDialog so that later callbacks such as showHashes can
     * fill them.
     */
    public TableRow md5Row;
    public EditText md5EditText;
    public TableRow sha1Row;
    public EditText sha1EditText;
    public EditText sha256EditText;
    public TableRow statfsRow;
    public CircularProgressView progressView;
    public TextView statfsInfoView;
    public TableRow sizeRow;
    /**
     * Created lazily from the fragment's ViewModelProvider and reused across calls.
     */
    public TraverseViewModel folderViewModel;
    /**
     * Kept so that dismiss and OK can cancel the walks. onDismissCleanup also nulls them.
     */
    public FastVisit scanTask;
    public DirectoryTraverser androidDataTask;
    public View dialogView;
    /**
     * Set as soon as the walker finishes, so that progress posts still queued on the UI thread no
     * longer overwrite the final summary.
     */
    public boolean scanFinished = false;
    /**
     * Shared by both walkers, so the dot cycle continues where the other left off.
     */
    public int dotCount = 0;
    /**
     * Running total of the Android/data walk. It is 0 while the walk is running, so every progress
     * update passes the check, and it is set to the final size when the walk ends.
     */
    public long totalSize = 0;
    public String fileType;
    public String sha1;
    public String md5;
    /**
     * True for one regular file. It decides whether the More/hash rows are offered and whether
     * empty hash rows stay visible.
     */
    public boolean singleFile;
    /**
     * Set when the Android/data walk finishes, so that later progress text does not replace the
     * result.
     */
    public boolean androidDataScanned = false;
    public String extraInfo;
    public String extraNote;

    /**
     * Looks up the permission text for a path. Any Throwable yields an empty string, so the Rx
     * stream that calls it never ends in error, and showLinuxPermission ignores the empty result.
     */
    public static String toSafeString(String str) {
        try {
            return "" + FileAttributes.getPermissions(str);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    /**
     * Error consumer for the permission lookup stream.
     */
    public static void logFailure(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Error consumer for the hash stream started by the More button.
     */
    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Success consumer for the Android/data stream. It receives the path that scanAndReturnPath
     * passed through.
     */
    public static void logAccept(String text) {
        Log.d(LOG_TAG, "accept: " + text);
    }

    /**
     * Error consumer for the Android/data stream. It covers exceptions thrown while building the
     * tree URI or starting the walk.
     */
    public static void logCrash(Throwable crashError) {
        crashError.printStackTrace();
    }

    /**
     * Matches the MaterialDialog button callback signature, so it can be passed as a method
     * reference for the chmod dialog's cancel button.
     */
    public static void dismissDialog(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        dialog.dismiss();
    }

    /**
     * Returns a map keyed by the algorithm names "MD5", "SHA-1" and "SHA-256". showHashes reads
     * back exactly these keys.
     */
    public static Map computeHashes(String path) throws Exception {
        String[] algorithms = {"MD5", "SHA-1", "SHA-256"};
        return DigestUtil.digest(new File(path), algorithms);
    }

    /**
     * Starts the document-tree walk as a side effect and returns the input path, so it fits an Rx
     * map step. The walk itself reports through its own listener.
     */
    public static String scanAndReturnPath(PropertyDialogFragment propertyDialogFragment, Context context, String path) throws Exception {
        propertyDialogFragment.scanDocumentTree(context, path);
        return path;
    }

    /**
     * Opens the store page for the APK's package name from the store row button.
     */
    private void openInStore(String packageName, View v) {
        StringUtils2.openInMarket(getActivity(), packageName);
    }

    /**
     * Both path and pathListId may be null. The list is passed by id because the FilesList stays
     * in ParcelCache until onCreateDialog takes it out.
     */
    public static PropertyDialogFragment newInstance(String property, String path, ParcelUuid pathListId) {
        PropertyDialogFragment dlg = new PropertyDialogFragment();
        Bundle args = BundleFactory.newBundle(KEY_PROPERTY, property);
        if (path != null) {
            args.putString(KEY_FILE_PATH, path);
        }
        if (pathListId != null) {
            args.putParcelable(KEY_FILE_PATH_LIST, pathListId);
        }
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before cancel(false), so the task can finish its current step
        // but nothing reaches this fragment afterwards.
        if (dirTask != null) {
            dirTask.setListener(null);
            dirTask.cancel(false);
        }
        // shutdown lets a running task finish but accepts no new work.
        executor.shutdown();
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity the layout cannot be inflated, so the base dialog is returned
        // instead.
        final Activity activity = getActivity();
        if (activity != null) {
            Bundle args = getArguments();
            LayoutInflater factory = LayoutInflater.from(activity);
            // Inflated with no parent because the AlertDialog built below hosts the view.
            this.dialogView = factory.inflate(R.layout.dialog_fragment_property, null);
            loadingDrawable.setColor(0xFF666666);
            // Started here; the image view only receives this drawable after the arguments are
            // processed.
            loadingDrawable.start();

            // These locals are filled from the arguments and applied to the views further down,
            // after the scan has been started.
            long total_space = 0;
            boolean isSingle = false;
            final String path;
            TextView infoText = dialogView.findViewById(R.id.tvType);
            String fileSize = null;
            String lastModified = null;
            String locationIsDirectory = null;
            BitmapDrawable bmpDrawable = null;
            if (args != null) {
                propertyText = args.getString(KEY_PROPERTY);
                path = args.getString(KEY_FILE_PATH);
                ParcelUuid id = args.getParcelable(KEY_FILE_PATH_LIST);
                FilesList list;
                if (id != null) {
                    // remove takes the list out of the cache. It is put back under the same id
                    // further down when it is not empty, so a recreated dialog can read it again.
                    list = (FilesList) ParcelCache.getInstance().remove(id.getUuid());
                } else {
                    list = null;
                }
                lastModified = args.getString(KEY_LAST_MODIFIED_TIME);
                fileSize = args.getString(KEY_LENGTH);
                iterateTask = args.getBoolean(KEY_ITERATOR_TASK, true);
                localFile = args.getBoolean(KEY_IS_LOCAL_FILE, true);
                total_space = args.getLong(KEY_TOTAL_SPACE);

                filePath = args.getString(KEY_LOCATION_PATH);
                uriString = args.getString(KEY_LOCATION_URI);
                locationIsDirectory = args.getString(KEY_LOCATION_INNER_PATH, null);

                byte[] bitmapByte = args.getByteArray(KEY_THUMBNAIL);
                // An empty or missing array leaves bmpDrawable null, so the default info icon is
                // used.
                if (bitmapByte != null && bitmapByte.length > 0) {
                    Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
                    bmpDrawable = new BitmapDrawable(activity.getResources(), icon_bitmap);
                }
                fileType = args.getString(KEY_TYPE, null);
                md5 = args.getString(KEY_MD5, null);
                sha1 = args.getString(KEY_SHA1, null);

                isSingle = args.getBoolean(KEY_IS_SINGLE);
                // Single-item branch: permissions, flags and APK details. The other branch only
                // shows counts and hides the flag rows.
                if (isSingle) {
                    String permission = args.getString(KEY_PERMISSION);
                    boolean canRead = args.getBoolean(KEY_CAN_READ);
                    boolean canWrite = args.getBoolean(KEY_CAN_WRITE);
                    boolean canExecute = args.getBoolean(KEY_CAN_EXECUTE);
                    boolean isHidden = args.getBoolean(KEY_IS_HIDDEN);
                    boolean showR = args.getBoolean(KEY_CAN_READ2, true);
                    if (showR) {
                        dialogView.findViewById(R.id.tableRowCanRead).setVisibility(View.VISIBLE);
                        dialogView.findViewById(R.id.tableRowCanWrite).setVisibility(View.VISIBLE);
                        dialogView.findViewById(R.id.tableRowIsHidden).setVisibility(View.VISIBLE);
                    } else {
                        dialogView.findViewById(R.id.tableRowCanRead).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.tableRowCanWrite).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.tableRowIsHidden).setVisibility(View.GONE);
                    }
                    TextView linuxPermission = dialogView.findViewById(R.id.linuxPermission);
                    // The permission row is shown only for non-empty text. The chmod button is
                    // wired only when the text also passes isPermissionString.
                    if (!TextUtils.isEmpty(permission)){
                        dialogView.findViewById(R.id.tableRowLinuxPermission).setVisibility(View.VISIBLE);
                        linuxPermission.setText(permission);
                    } else {
                        dialogView.findViewById(R.id.tableRowLinuxPermission).setVisibility(View.GONE);
                    }
                    if (permission != null && FileUtil2.isPermissionString(permission)) {
                        View btnEditPermission = dialogView.findViewById(R.id.ivPermission);
                        btnEditPermission.setOnClickListener(v -> {
                            showChmodDialog(permission, v);
                        });
                    }

                    TextView textRead = dialogView.findViewById(R.id.canRead);
                    TextView textWrite = dialogView.findViewById(R.id.canWrite);
                    TextView textHidden = dialogView.findViewById(R.id.isHidden);
                    textRead.setText(canRead ? R.string.bool_yes : R.string.bool_no);
                    textWrite.setText(canWrite ? R.string.bool_yes : R.string.bool_no);
                    textHidden.setText(isHidden ? R.string.bool_yes : R.string.bool_no);

                    String apkPackage = args.getString(KEY_APK_PACKAGE, null);
                    long apkVersion = args.getLong(KEY_APK_VERSION_CODE, -1);
                    long pkgVersionCode = args.getLong(KEY_PKG_VERSION_CODE, -1);

                    // Badge choice, for example: apkVersion 12 with installed 10 gives the new
                    // badge; 10 with installed 10, or 9 with installed 10, gives the history icon;
                    // installed -1 gives the fiber_new icon. With apkVersion of 0 or less, appTag
                    // keeps its layout visibility.
                    if (!TextUtils.isEmpty(apkPackage)) {
                        if (apkVersion > 0) {
                            TextView appTag = dialogView.findViewById(R.id.appTag);
                            appTag.setVisibility(View.VISIBLE);
                            if (pkgVersionCode > 0) {
                                if (apkVersion > pkgVersionCode) {
                                    appTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_badge, 0);
                                } else {
                                    appTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_history_24, 0);
                                }
                            } else {
                                appTag.setVisibility(View.VISIBLE);
                                appTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_fiber_new_24, 0);
                            }
                        }
                        // The store row appears whenever a package name exists, even when no
                        // version badge is shown.
                        View row = dialogView.findViewById(R.id.tableRowApkStore);
                        row.setVisibility(View.VISIBLE);
                        dialogView.findViewById(R.id.open_in_store).setOnClickListener(v -> {
                            openInStore(apkPackage, v);
                        });
                    }
                } else {
                    long file_count = args.getLong(KEY_FILE_COUNT);
                    long folder_count = args.getLong(KEY_FOLDER_COUNT);
                    // For example, 3 files and 2 folders gives "3 files 2 folders". A non-empty
                    // fileType later replaces it.
                    infoText.setText(file_count + " files " + folder_count + " folders");
                    dialogView.findViewById(R.id.tableRowCanRead).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.tableRowCanWrite).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.tableRowIsHidden).setVisibility(View.GONE);
                }
                // True when there is no list or at most one path. With exactly one path, the
                // result becomes whether that path is a regular file; if isFile throws, the
                // previous value stays.
                singleFile = list == null || list.paths.size() <= 1;
                if (list != null && list.paths.size() == 1) {
                    String p2 = list.paths.get(0);
                    try{
                        singleFile = new File(p2).isFile();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // A second check against filePath. For example, with no list and filePath naming a
                // directory, singleFile becomes false and the More row is hidden.
                if (singleFile && !TextUtils.isEmpty(filePath)) {
                    try{
                        singleFile = new File(filePath).isFile();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    View row = dialogView.findViewById(R.id.tableRowMore);
                    if (singleFile) {
                        row.setVisibility(View.VISIBLE);
                    } else {
                        row.setVisibility(View.GONE);
                    }
                    if (singleFile) {
                        // The More button is wired only for a single file. It reveals the hash
                        // rows and starts hashing.
                        View btn = dialogView.findViewById(R.id.btnMore);
                        btn.setOnClickListener(v -> onShowMoreClicked(row, v));
                    }
                }

                // The scan input is the argument path followed by the list paths. Nothing is
                // de-duplicated.
                ArrayList<String> fileList = new ArrayList<>();

                if (path != null) {
                    fileList.add(path);
                }
                if (list != null && list.paths.size() > 0) {
                    fileList.addAll(list.paths);
                    // Only a non-empty list is returned to the cache. An empty one stays removed.
                    ParcelCache.getInstance().put(id.getUuid(), list);
                }

                if (!fileList.isEmpty()) {
                    // The application-wide context is captured by the callbacks, so formatting the
                    // count strings does not depend on the activity still being attached.
                    final Context context = vFISHv.getInstance();
                    long scanStart = System.currentTimeMillis();
                    // The Android/data walk is considered only on R or later and only when
                    // DocumentViewModel reports access to all selected paths.
                    boolean faccess = (VersionUtils.isAtLeastR() && DocumentViewModel.hasAccessToAll(context, fileList));

                    // Shared sink for the ViewModel observer and FileStatsQuickTask. It formats
                    // size and file/folder/hidden counts; the media and archive counts it receives
                    // are not shown.
                    FileStatsQuickTask.DetailedDirInfoListener listener = new FileStatsQuickTask.DetailedDirInfoListener() {
                        @Override
                        public void onDetailedDirInfo(long dirCounter, long fileCounter, long hiddenCounter, long totalSize, long timestamp, boolean done, long count_photo, long size_photo, long count_video, long size_video, long count_audio, long size_audio, long count_zip, long size_zip) {
                            FragmentActivity activity2 = getActivity();
                            // Results can arrive after the fragment is detached; in that case they
                            // are dropped.
                            if (!isAdded() || activity2 == null) {
                                return;
                            }
                            final StringBuilder s = new StringBuilder();
                            // The size line is added only when done is true, so intermediate
                            // reports show counts only, while the size field below is updated on
                            // every report.
                            if (done) {
                                s.append(FileUtil.formatFileSize(totalSize)).append('\n');
                            }
                            if (fileCounter > 0) {
                                s.append(getCountText(fileCounter > 1 ? R.string.count_files : R.string.count_file, fileCounter, context)).append('\n');
                            }
                            if (dirCounter > 0) {
                                s.append(getCountText(dirCounter > 1 ? R.string.count_folders : R.string.count_folder, dirCounter, context)).append('\n');
                            }
                            if (hiddenCounter > 0) {
                                s.append(getCountText(hiddenCounter > 1 ? R.string.count_hidden_files : R.string.count_hidden_file, hiddenCounter, context)).append('\n');
                            }
                            String result_string = s.toString();
                            Dialog dialog = PropertyDialogFragment.this.getDialog();
                            TextView property = null;
                            if (dialog != null) {
                                property = dialog.findViewById(R.id.property_info);
                            }
                            // An empty result leaves property_info, size and date untouched. The
                            // info row visibility is still recomputed below.
                            if (!TextUtils.isEmpty(result_string) && dialog != null) {
                                if (property != null) {
                                    if (!TextUtils.isEmpty(propertyText)) {
                                        property.setText(propertyText);
                                        property.append("\n");
                                    } else {
                                        property.setText("");
                                    }
                                    property.append(result_string);
                                }

                                EditText sizeText = dialog.findViewById(R.id.fileSize);
                                if (sizeText != null) {
                                    sizeText.setText(FileUtil.formatFileSize(totalSize));
                                }
                                final ImageView calculating = dialog.findViewById(R.id.calculating);
                                // The spinner is hidden only on the final report, so it keeps
                                // turning while partial counts arrive.
                                if (calculating != null && done) {
                                    calculating.setVisibility(View.GONE);
                                    calculating.setImageDrawable(null);
                                    LoadingDrawable current = loadingDrawable;
                                    if (current != null) {
                                        current.stop();
                                    }
                                }
                                EditText lastModifiedText = dialog.findViewById(R.id.lastModified);
                                if (lastModifiedText != null) {
                                    String dateTime = StringUtils2.formatDateTime(getContext(), timestamp);
                                    lastModifiedText.setText(dateTime);
                                }
                            }
                            // The info row is hidden when the text, with whitespace trimmed, is
                            // empty, for example when no header text exists and no count is above
                            // zero.
                            String currentInfo = property != null ? property.getText().toString() : "";
                            if (dialog != null) {
                                View row = dialog.findViewById(R.id.tableRowInfo);
                                if (row != null) {
                                    if (TextUtils.isEmpty((currentInfo).trim())) {
                                        row.setVisibility(View.GONE);
                                    } else {
                                        row.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    };
                    if (iterateTask) {
                        FragmentActivity activity2 = getActivity();
                        // The indexed path needs an activity, index support, read-storage
                        // permission and indexing enabled. The storage root check below can still
                        // turn it off.
                        boolean takeNewApproach = activity2 != null && AppUtil.isIndexSupported() && FileUtil2.hasReadStoragePermission(activity2) && StringUtils2.isIndexingEnabled();
                        if (takeNewApproach) {
                            String externalDir = FileUtil.getStorageRoot();
                            // The root must be longer than 6 characters, and every selected path
                            // must start with it. For example, with root "/storage/emulated/0",
                            // the path "/sdcard/a" turns the indexed path off.
                            boolean isInternalStorage = externalDir != null && externalDir.length() > 6;
                            if (isInternalStorage) {
                                for (String dir : fileList) {
                                    if (dir != null && !dir.startsWith(externalDir)) {
                                        isInternalStorage = false;
                                    }
                                }
                            }
                            takeNewApproach = isInternalStorage;
                        }

                        // With a heap above 500 MB the plain walker thread is used instead
                        boolean lowHeap = MAX_MEMORY > 500 * 1024 * 1024;

                        // A large heap overrides every condition above, so the indexed path runs
                        // only when MAX_MEMORY is at most 500 MB.
                        if (lowHeap) {
                            takeNewApproach = false;
                        }
                        if (takeNewApproach) {
                            Log.w(LOG_TAG, "cc");
                            // The Android/data walk runs alongside the indexed traversal and fills
                            // its own row.
                            if (faccess) {
                                scanAndroidDataFolderAsync(context);
                            }
                            // Seconds, not milliseconds, so the cutoff passed below is also in
                            // seconds.
                            long timestamp = System.currentTimeMillis() / 1000L;
                            Folder folder = new Folder();
                            ArrayList<FileItem> items = new ArrayList<>();
                            FileItem item;
                            File file;
                            // Each path becomes a FileItem with size, directory flag and modified
                            // time. A path whose File cannot be created is skipped.
                            for (String list2 : fileList) {
                                try{
                                    file = new File(list2);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    file = null;
                                }
                                if (file != null) {
                                    item = new FileItem();
                                    item.setPath(list2);
                                    item.setSize(file.length());
                                    item.setDirectory(file.isDirectory());
                                    item.lastModified = file.lastModified();
                                    items.add(item);
                                }
                            }
                            folder.setFileItems(items);
                            if (folderViewModel == null) {
                                folderViewModel = new ViewModelProvider(this).get(TraverseViewModel.class);
                            }
                            // Converts each DirInfo into the listener's parameter list. Missing
                            // type statistics become zeros.
                            Observer<DirInfo> infoLiveObserver = new Observer<DirInfo>() {
                                @Override
                                public void onChanged(DirInfo dirInfo) {
                                    if (dirInfo != null) {
                                        final FileTypeStats type = dirInfo.getTypeInfo();
                                        long count_photo = 0, size_photo = 0;
                                        long count_video = 0, size_video = 0;
                                        long count_audio = 0, size_audio = 0;
                                        long count_zip = 0, size_zip = 0;
                                        if (type != null) {
                                            count_photo = type.getImageNum();
                                            size_photo = type.getImageSize();

                                            count_video = type.getVideoNum();
                                            size_video = type.getVideoSize();

                                            count_audio = type.getAudioNum();
                                            size_audio = type.getAudioSize();

                                            count_zip = type.getZipNum();
                                            size_zip = type.getZipSize();
                                        }
                                        listener.onDetailedDirInfo(dirInfo.getDirCounter(), dirInfo.getFileCounter(), dirInfo.getHiddenCounter(), dirInfo.getTotalSize(), dirInfo.getLastModified(), dirInfo.getDone(),
                                                count_photo, size_photo, count_video, size_video, count_audio, size_audio, count_zip, size_zip);
                                    } else {
                                        Log.e(LOG_TAG, "==!");
                                    }
                                }
                            };
                            // Observing with this fragment as lifecycle owner stops updates when
                            // the fragment is destroyed.
                            folderViewModel.getEmptyInfoLive().observe(this, infoLiveObserver);
                            // Passed as the third traverse argument.
                            boolean indexDatabase = false;
                            // Only entries changed within the last day are re-read
                            folderViewModel.traverse(folder, timestamp - 60L * 60 * 24, indexDatabase);
                        } else {
                            // Large heap: a plain thread runs the FastVisit walk. Otherwise the
                            // FileStatsQuickTask runs on the executor and reports through the
                            // shared listener.
                            if (lowHeap) {
                                final boolean faccess1 = faccess;
                                new Thread(() -> scanInBackground(fileList, context, faccess1)).start();
                            } else {
                                dirTask = new FileStatsQuickTask(fileList);
                                dirTask.listener = listener;
                                dirTask.executeOnExecutor(executor);
                            }
                        }
                    } else {
                        // When no scan is needed the spinner is hidden. The same is done again
                        // further down on the inflated view, which does not depend on getDialog.
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            final ImageView calculating = dialog.findViewById(R.id.calculating);
                            if (calculating != null) {
                                calculating.setVisibility(View.GONE);
                                calculating.setImageDrawable(null);
                                LoadingDrawable current = loadingDrawable;
                                if (current != null) {
                                    current.stop();
                                }
                            }
                        }
                    }
                    // Only a single path gets the permission lookup. The default shared preference
                    // key_root decides whether the row is shown.
                    if (fileList.size() == 1) {
                        String fp = fileList.get(0);
                        SharedPreferences sharedPreferences = activity.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);
                        boolean shell = sharedPreferences.getBoolean("key_root", false);
                        if (!TextUtils.isEmpty(fp)) {
                            // The lookup runs on the io scheduler and the view is set on the main
                            // thread.
                            io.reactivex.rxjava3.core.Observable.just(fp)
                                    .map(PropertyDialogFragment::toSafeString)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(str -> showLinuxPermission(shell, str), PropertyDialogFragment::logFailure);
                        }
                    }
                }
            } else {
                path = null;
            }
            // This local TextView shadows the propertyText field. The barcode callback below
            // appends to this view.
            TextView propertyText = dialogView.findViewById(R.id.property_info);
            propertyText.setText(this.propertyText);
            TableRow encodingRow = dialogView.findViewById(R.id.tableRowEncode);
            Spinner encoding = dialogView.findViewById(R.id.encode);

            // The encoding row is hidden by default and shown only when an inner path exists.
            encodingRow.setVisibility(View.GONE);
            encoding.setVisibility(View.GONE);

            md5Row = dialogView.findViewById(R.id.tableRowMd5);
            sha1Row = dialogView.findViewById(R.id.tableRowSha1);
            statfsRow = dialogView.findViewById(R.id.tableRowStatfs);
            sizeRow = dialogView.findViewById(R.id.tableRowSize);
            statfsInfoView = statfsRow.findViewById(R.id.statfsInfo);
            EditText link = dialogView.findViewById(R.id.link);
            String linkPath = null;
            // Remote items skip the barcode and link checks, because both read the local file
            // system.
            if (localFile) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    String path2 = file.getAbsolutePath();
                    // Directories never get a MIME type, so barcode decoding is tried only on
                    // files.
                    String mime = file.isDirectory() ? null : FileUtil2.getMimeType(path2, false);
                    if (mime != null && mime.startsWith("image")) {
                        Point point = FileUtil.getImageSize(path2);
                        // Barcodes are only looked for in images below 3000 px on each side
                        if (point != null && point.x < 3000 && point.y < 3000) {
                            try{
                                // Decoding reports asynchronously. Each result's text is logged
                                // and appended as one line under the existing info text.
                                BarcodeFileDecoder.decode(activity, file, new ResultCallback<List<ScanResult2>>() {
                                    @Override
                                    public void onResult(List<ScanResult2> result) {
                                        if (result != null && result.size() >= 1) {
                                            StringBuilder buffer = new StringBuilder();
                                            for (ScanResult2 block : result) {
                                                String text = block.getText();
                                                Log.i(LOG_TAG, "Barcode: " + text);
                                                buffer.append(text).append('\n');
                                                // URL and Wi-Fi details are read but not shown
                                                switch (block.getValueType()) {
                                                    case 8:
                                                        block.getUrl();
                                                        block.getUrl();
                                                        break;
                                                    case 9:
                                                        block.getWifi();
                                                        block.getWifi();
                                                        block.getWifi();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            propertyText.append("\n" + buffer.toString());
                                        }
                                    }
                                });
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The canonical path stays null when it cannot be resolved, which leaves only
                    // the symlink test to decide.
                    String canonicalPath;
                    file.getPath();
                    try{
                        canonicalPath = file.getCanonicalPath();
                    }catch (IOException e) {
                        e.printStackTrace();
                        canonicalPath = null;
                    }
                    Log.e(LOG_TAG, "AbsolutePath: " + path2 + "," + "path:" + path2 + "," + "canonicalPath:" + canonicalPath);
                    boolean symlink = FileUtil2.isSymlink(file);
                    // The link row shows for a symlink, or when a non-empty canonical path differs
                    // from the argument path, for example "/sdcard/a" resolving to
                    // "/storage/emulated/0/a".
                    if (symlink || !TextUtils.isEmpty(canonicalPath) && !canonicalPath.equals(path)) {
                        dialogView.findViewById(R.id.tableRowLink).setVisibility(View.VISIBLE);
                        linkPath = FileUtil2.getCanonicalPathOf(file);
                        link.setText(linkPath);
                    }
                }
            }
            progressView = dialogView.findViewById(R.id.circularProgress);
            if (path != null && progressView != null) {
                // The storage bar is shown when either the path or its link target is a storage
                // path. In that case the plain size row is hidden.
                if (!FileUtil.isStoragePath(activity, path) && !FileUtil.isStoragePath(activity, linkPath)) {
                    statfsRow.setVisibility(View.GONE);
                } else {
                    statfsRow.setVisibility(View.VISIBLE);
                    sizeRow.setVisibility(View.GONE);
                    long[] available = new long[0];
                    try{
                        // On failure the array stays empty and the bar keeps its default state.
                        available = FileUtil2.getStatFsInfo(path);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (available.length > 0) {
                        long total = available[0];
                        if (total > 0) {
                            // Percent of available[2] over available[0]. For example, 16 GB out of
                            // 64 GB gives 25.0, shown as "25.0%" followed by the two formatted
                            // sizes.
                            float percent = (available[2] * 100.0f / total);
                            progressView.setProgress(percent);
                            String ps = String.format("%.1f", percent);
                            if (ps.startsWith(".")) {
                                ps = "0" + ps;
                            }
                            statfsInfoView.setText(ps + "%    " + FileUtil.formatFileSizeRaw(available[2], 1) + "/" + FileUtil.formatFileSizeRaw(available[0], 1));
                        }
                    }
                    // Tapping the bar opens the storage settings screen, if any activity handles
                    // it.
                    progressView.setOnClickListener(v -> openStorageSettings(activity, v));
                }
            }

            final TextView textLocationPath = dialogView.findViewById(R.id.fileLocationPath);
            View tableRowUri = dialogView.findViewById(R.id.tableRowUri);
            EditText fileLocationUri = dialogView.findViewById(R.id.fileLocationUri);
            if (!TextUtils.isEmpty(uriString)) {
                tableRowUri.setVisibility(View.VISIBLE);
                fileLocationUri.setText(uriString);
            } else {
                tableRowUri.setVisibility(View.GONE);
            }

            // With an inner path, the location row shows filePath + "/" + innerPath and the
            // charset spinner is offered.
            if (locationIsDirectory != null) {
                textLocationPath.setText(filePath + "/" + locationIsDirectory);
                encodingRow.setVisibility(View.VISIBLE);
                encoding.setVisibility(View.VISIBLE);
                final List<String> encodings = StringUtils2.getCharsetNames();
                ArrayAdapter<String> adp = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, encodings);
                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                encoding.setAdapter(adp);
                encoding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        final String charset = encodings.get(position);
                        // The listener is optional and is set through setCharsetListener. Without
                        // it the selection has no effect.
                        if (charsetListener != null) {
                            charsetListener.onCharsetChanged(charset);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                textLocationPath.setText(filePath);
            }
            // The argument strings are the initial values. The scan callbacks later replace them
            // with their own formatted size and date.
            EditText fileSizeText = dialogView.findViewById(R.id.fileSize);
            fileSizeText.setText(fileSize);
            EditText lastModifiedText = dialogView.findViewById(R.id.lastModified);
            lastModifiedText.setText(lastModified);

            final ImageView calculating = dialogView.findViewById(R.id.calculating);
            calculating.setImageDrawable(loadingDrawable);
            // Without a scan nothing would ever stop the spinner, so it is hidden and stopped
            // here.
            if (!iterateTask) {
                calculating.setVisibility(View.GONE);
                calculating.setImageDrawable(null);
                LoadingDrawable current = loadingDrawable;
                if (current != null) {
                    current.stop();
                }
            }
            // A total space of 0 or less hides that row.
            if (total_space > 0) {
                EditText such = dialogView.findViewById(R.id.totalSpace);
                such.setText(FileUtil.formatFileSize(total_space));
            } else {
                dialogView.findViewById(R.id.tableRowTotalSpace).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(fileType)) {
                infoText.setText(fileType);
            }
            md5EditText = dialogView.findViewById(R.id.md5);
            sha1EditText = dialogView.findViewById(R.id.sha1);
            sha256EditText = dialogView.findViewById(R.id.sha256);
            // When the hashes are absent, a single file keeps the empty rows so they can be filled
            // when More is pressed.
            if (md5 != null) {
                md5EditText.setText(md5);
            } else {
                if (!singleFile) {
                    md5Row.setVisibility(View.GONE);
                }
            }
            if (sha1 != null) {
                sha1EditText.setText(sha1);
            } else {
                if (!singleFile) {
                    sha1Row.setVisibility(View.GONE);
                }
            }
            final AlertDialog.Builder ab = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
            if (bmpDrawable != null) {
                ab.setIcon(bmpDrawable);
            } else {
                ab.setIcon(R.drawable.ic_info);
            }
            // setOnDismissListener keeps only the last listener, so the lambda below is the one
            // that runs. It performs both the spinner stop and the walker cleanup.
            ab.setOnDismissListener(this::onDialogDismissed);
            ab.setTitle(R.string.inspector_title);
            ab.setView(dialogView);
            ab.setOnDismissListener(d -> {
                onDialogDismissed(d);
                onDismissCleanup(d);
            });
            ab.setPositiveButton(R.string.alert_dialog_ok, this::onOkClicked);
            // The shortcut button is offered only for a single item whose path exists.
            if (isSingle && FileUtil2.fileExists(path)) {
                ab.setNeutralButton(R.string.create_desktop_icon, (dialog, which) -> onCreateDesktopIcon(path, dialog, which));
            }
            final Dialog dlg = ab.create();
            Window window = dlg.getWindow();

            if (window != null) {
                window.getAttributes().windowAnimations = R.style.MyDialogAnimation;
                // Called only when the dialog has a window. The blur helper takes the dialog, a
                // radius value and a flag.
                setDialogBlur(dlg, 5, true);
            }
            return dlg;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void handleRequestSuccess(Request request, Bundle resultData) {
        if (request == null) {
            return;
        }
        if (request.requestType == 115) {
            if (resultData != null) {
                if (!isAdded()) {
                    return;
                }
                String s = resultData.getString("string");
                Dialog dialog = getDialog();
                TextView textView = dialog.findViewById(R.id.property_info);
                View row = dialog.findViewById(R.id.tableRowInfo);
                if (!TextUtils.isEmpty(s)) {
                    if (textView != null) {
                        // A newline is added only when the view already has text, so the first
                        // entry has no leading blank line.
                        if (!TextUtils.isEmpty(textView.getText())) {
                            textView.append("\n");
                        }
                        textView.append(s);
                    }
                    final ImageView calculating = dialog.findViewById(R.id.calculating);
                    if (calculating != null) {
                        calculating.setVisibility(View.GONE);
                        calculating.setImageDrawable(null);
                        LoadingDrawable current = loadingDrawable;
                        if (current != null) {
                            current.stop();
                        }
                    }
                    EditText sizeText = dialog.findViewById(R.id.fileSize);
                    if (sizeText != null) {
                        long size = resultData.getLong(KEY_LENGTH);
                        sizeText.setText(FileUtil.formatFileSize(size));
                    }
                    EditText lastModifiedText = dialog.findViewById(R.id.lastModified);
                    if (lastModifiedText != null) {
                        String dateTime = StringUtils2.formatDateTime(getContext(), resultData.getLong(KEY_LAST_MODIFIED_TIME));
                        lastModifiedText.setText(dateTime);
                    }
                }
                // The row visibility follows the full text of the view, not just the newly
                // appended part.
                if (TextUtils.isEmpty((textView.getText().toString()).trim())) {
                    row.setVisibility(View.GONE);
                } else {
                    row.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int responseCode) {

    }

    public CharsetChangedListener getCharsetListener() {
        return charsetListener;
    }

    /**
     * Fills the count into the string resource's placeholder. A null context gives an empty
     * string, so the caller appends a bare newline.
     */
    public final String getCountText(int stringId, long count, Context ctx) {
        if (ctx == null) {
            return "";
        }
        return ctx.getString(stringId, count);
    }

    /**
     * Declared to throw so it can be an Rx Consumer. An empty result leaves the row as it was.
     */
    public final void showLinuxPermission(boolean shell, String str) throws Exception {
        if (!TextUtils.isEmpty(str)) {
            View row = dialogView.findViewById(R.id.tableRowLinuxPermission);
            row.setVisibility(shell ? View.VISIBLE : View.GONE);
            EditText textView = dialogView.findViewById(R.id.linuxPermission);
            textView.setText(str);
        }
    }

    public final void openStorageSettings(Activity activity, View v) {
        // The intent is started only if some activity can handle it, which avoids an exception on
        // devices without that screen.
        Intent intent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        boolean canHandle = StringUtils2.canHandleIntent(activity, intent);
        if (canHandle) {
            startActivity(intent);
        }
    }

    public final void onDialogDismissed(DialogInterface d) {
        // Stops only the spinner. Cancelling the scans is done by onDismissCleanup.
        LoadingDrawable loadingDrawable = this.loadingDrawable;
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    public final void onDismissCleanup(DialogInterface d) {
        // Cancels both walkers and drops the references, so a later dismiss does not cancel them
        // again.
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
        if (androidDataTask != null) {
            androidDataTask.cancel();
            androidDataTask = null;
        }
    }

    public final void onOkClicked(DialogInterface d, int which) {
        // Cancels without clearing the references. The dismiss that follows runs onDismissCleanup,
        // which clears them.
        if (scanTask != null) {
            scanTask.cancel();
        }
        if (androidDataTask != null) {
            androidDataTask.cancel();
        }
        d.dismiss();
    }

    public final void onCreateDesktopIcon(String path, DialogInterface dr, int which) {
        FragmentActivity activity = getActivity();
        // Shortcuts are only created for local files and when an activity is attached.
        if (activity != null && localFile) {
            ShortcutHelper.createShortcut(activity, path);
        }
    }

    /**
     * Splits the permission text into three triples. For example, "drwxr-xr-x" gives "rwx", "r-x",
     * "r-x"; "rw-r--r--" gives "rw-", "r--", "r--"; any other length leaves all three null and the
     * spinners untouched.
     */
    public final void showChmodDialog(String permission, View v) {
        Context context = v.getContext();
        final LayoutInflater factory = LayoutInflater.from(context);
        final View viewChmod = factory.inflate(R.layout.dialog_chmod, null);
        final TextView path = viewChmod.findViewById(R.id.tvPath);
        final TextView change = viewChmod.findViewById(R.id.tvChange);
        final Spinner ownerSpinner = viewChmod.findViewById(R.id.userSpinner);
        final Spinner groupSpinner = viewChmod.findViewById(R.id.groupSpinner);
        final Spinner otherSpinner = viewChmod.findViewById(R.id.otherSpinner);
        final String user_permission2, group_permission2, other_permission2;
        // Accepts "drwxr-xr-x" style (10 chars) or bare "rwxr-xr-x" (9 chars)
        if (permission.length() == 10) {
            user_permission2 = permission.substring(1, 4);
            group_permission2 = permission.substring(4, 7);
            other_permission2 = permission.substring(7);
        } else if (permission.length() == 9) {
            user_permission2 = permission.substring(0, 3);
            group_permission2 = permission.substring(3, 6);
            other_permission2 = permission.substring(6);
        } else {
            user_permission2 = group_permission2 = other_permission2 = null;
        }

        // Parallel arrays: rwx_texts[i] is the label of spinner choice i and values[i] is its
        // digit.
        final String[] rwx_texts = context.getResources().getStringArray(R.array.rwx);
        final int[] values = context.getResources().getIntArray(R.array.rwx_value);
        final AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
                updateChmodText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> p1) {
                updateChmodText();
            }

            // Rebuilds the text from the three selections and shows "old    =>    new" only when
            // it differs from the original permission string.
            public void updateChmodText() {
                int selectedItemPosition = ownerSpinner.getSelectedItemPosition();
                int selectedItemPosition2 = groupSpinner.getSelectedItemPosition();
                int selectedItemPosition3 = otherSpinner.getSelectedItemPosition();
                int i2 = values[selectedItemPosition];
                int i3 = values[selectedItemPosition2];
                int i4 = values[selectedItemPosition3];
                String newPermission = rwx_texts[selectedItemPosition] + rwx_texts[selectedItemPosition2] + rwx_texts[selectedItemPosition3];
                if (!TextUtils.equals(permission, newPermission)) {
                    change.setText(permission + "    =>    " + newPermission);
                    change.setVisibility(View.VISIBLE);
                } else {
                    change.setVisibility(View.GONE);
                }
            }
        };

        // Each spinner is preset to the entry whose label equals its triple. The listener is
        // attached only after the preset, and only when the triple has 3 characters.
        if (user_permission2 != null && user_permission2.length() == 3) {
            ownerSpinner.setPrompt(user_permission2);
            for (int i = 0; i < rwx_texts.length; i++) {
                String t = rwx_texts[i];
                if (TextUtils.equals(user_permission2, t)) {
                    ownerSpinner.setSelection(i);
                    break;
                }
            }
            ownerSpinner.setOnItemSelectedListener(listener);
        }
        if (group_permission2 != null && group_permission2.length() == 3) {
            groupSpinner.setPrompt(group_permission2);
            for (int i = 0; i < rwx_texts.length; i++) {
                String t = rwx_texts[i];
                if (TextUtils.equals(group_permission2, t)) {
                    groupSpinner.setSelection(i);
                    break;
                }
            }
            groupSpinner.setOnItemSelectedListener(listener);
        }
        if (other_permission2 != null && other_permission2.length() == 3) {
            otherSpinner.setPrompt(other_permission2);
            for (int i = 0; i < rwx_texts.length; i++) {
                String t = rwx_texts[i];
                if (TextUtils.equals(other_permission2, t)) {
                    otherSpinner.setSelection(i);
                    break;
                }
            }
            otherSpinner.setOnItemSelectedListener(listener);
        }
        path.setText(filePath);

        com.afollestad.materialdialogs.MaterialDialog.Builder ab = new com.afollestad.materialdialogs.MaterialDialog.Builder(v.getContext());
        ab.title(R.string.permissions);
        ab.iconRes(R.drawable.ic_edit_black_24dp);
        ab.customView(viewChmod, true);
        ab.positiveText(R.string.confirm);
        // The mode is the three digits concatenated. For example, selections with values 7, 5 and
        // 5 give "755".
        ab.onPositive((dialog, which) -> {
            int selectedItemPosition = ownerSpinner.getSelectedItemPosition();
            int selectedItemPosition2 = groupSpinner.getSelectedItemPosition();
            int selectedItemPosition3 = otherSpinner.getSelectedItemPosition();

            final int i2, i3, i4;
            i2 = values[selectedItemPosition];
            i3 = values[selectedItemPosition2];
            i4 = values[selectedItemPosition3];
            final String newPermission = rwx_texts[selectedItemPosition] + rwx_texts[selectedItemPosition2] + rwx_texts[selectedItemPosition3];
            final String mode = "" + i2 + "" + i3 + "" + i4;

            // The new mode is only logged, nothing is applied to the file
            Log.i(LOG_TAG, "chmod: " + permission + " => " + newPermission + " (" + mode + ")");

            dialog.dismiss();
        });
        // The cancel button only dismisses, using the static helper.
        ab.negativeText(R.string.cancel).onNegative(PropertyDialogFragment::dismissDialog).build().show();
    }

    /**
     * Each hash is written in upper case, and only if both its view and its map entry exist.
     */
    public final void showHashes(Map map) throws Exception {
        TextView sha256 = dialogView.findViewById(R.id.sha256);
        String md5 = (String) map.get("MD5");
        if (md5EditText != null && md5 != null) {
            md5EditText.setText(md5.toUpperCase());
        }
        String sha1 = (String) map.get("SHA-1");
        if (sha1EditText != null && sha1 != null) {
            sha1EditText.setText(sha1.toUpperCase());
        }
        String sha256Q = (String) map.get("SHA-256");
        if (sha256 != null && sha256Q != null) {
            sha256.setText(sha256Q.toUpperCase());
        }
    }

    /**
     * The More row hides itself and the three hash rows appear. Hashing runs on the io scheduler
     * and the results are shown on the main thread.
     */
    public final void onShowMoreClicked(View row, View v) {
        row.setVisibility(View.GONE);
        dialogView.findViewById(R.id.tableRowMd5).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.tableRowSha1).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.tableRowSha256).setVisibility(View.VISIBLE);
        io.reactivex.rxjava3.core.Observable.just(filePath)
                .map(PropertyDialogFragment::computeHashes)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showHashes, PropertyDialogFragment::logError);
    }

    /**
     * Runs on the thread started in onCreateDialog. It resets the threshold and the finished flag,
     * then starts the walk, which reports through the listener built here.
     */
    public final void scanInBackground(ArrayList<String> fileList, Context context, boolean faccess) {
        progressThreshold = 0;
        scanFinished = false;
        final FastVisit visit = new FastVisit(fileList, null, FLAG_OFF, true);
        scanTask = visit;
        visit.walkListener = new FastVisit.WalkListener() {
            @Override
            public void onProgress(@Nullable String file, int dirNum, int fileNum, long fakeSize) {
                // Updates below the threshold are skipped. Until the walk finishes the threshold
                // is 0, so every update passes.
                if (fakeSize >= progressThreshold) {
                    FragmentActivity activity = getActivity();
                    final StringBuilder s = new StringBuilder();
                    for (int i = 0, l = ++dotCount % DOT_CYCLE; i < l; i++) {
                        s.append(".");
                    }
                    s.append('\n');
                    s.append(FileUtil.formatFileSize(fakeSize) + " ...").append('\n');
                    if (fileNum > 0) {
                        s.append(getCountText(fileNum > 1 ? R.string.count_files : R.string.count_file, fileNum, context)).append('\n');
                    }
                    if (dirNum > 0) {
                        s.append(getCountText(dirNum > 1 ? R.string.count_folders : R.string.count_folder, dirNum, context)).append('\n');
                    }
                    String result_string = s.toString();
                    if (isAdded() && activity != null) {
                        activity.runOnUiThread(() -> {
                            Dialog dialog = PropertyDialogFragment.this.getDialog();
                            if (dialog != null) {
                                TextView property = dialog.findViewById(R.id.property_info);
                                // The finished flag is checked on the UI thread too, because a
                                // post queued before the walk ended may run after the summary.
                                if (!scanFinished && property != null) {
                                    property.setText(result_string);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onWalkFinished(@NonNull List<? extends File> files, @NonNull Map<String, ? extends List<File>> dirFileMap, @NonNull List<String> dirList,
                                       @NonNull List<String> dirList2, @NonNull List<String> dirEmpty, long totalSize, long lastModified, long used) {
                // Set before anything else, so that queued progress posts see it.
                scanFinished = true;
                FragmentActivity activity = getActivity();

                final String lastModifiedStr = StringUtils2.formatDateTime(context, lastModified);
                final String size_string = FileUtil.formatFileSize(totalSize);
                // Raising the threshold to the final size blocks any later progress update with a
                // smaller size.
                progressThreshold = totalSize;
                final StringBuilder s = new StringBuilder();
                s.append(FileUtil.formatFileSize(totalSize))
                        .append('\n');
                // The folder count is the sum of both directory lists. For example, 4 and 2
                // entries give "6 folders".
                int a = dirList.size();
                long count_dir = a + (long) dirList2.size();
                long count_file = files.size();
                if (count_file > 0) {
                    s.append(getCountText(count_file > 1 ? R.string.count_files : R.string.count_file, count_file, context)).append('\n');
                }
                if (count_dir > 0) {
                    s.append(getCountText(count_dir > 1 ? R.string.count_folders : R.string.count_folder, count_dir, context)).append('\n');
                }
                final String result_str = s.toString();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        Dialog dialog = PropertyDialogFragment.this.getDialog();
                        TextView property = null;
                        if (dialog != null) {
                            EditText sizeText = dialog.findViewById(R.id.fileSize);
                            if (sizeText != null) {
                                sizeText.setText(size_string);
                            }

                            final ImageView calculating = dialog.findViewById(R.id.calculating);
                            if (calculating != null) {
                                calculating.setVisibility(View.GONE);
                                calculating.setImageDrawable(null);
                                if (loadingDrawable != null) {
                                    loadingDrawable.stop();
                                }
                            }
                            EditText lastModifiedText = dialog.findViewById(R.id.lastModified);
                            if (lastModifiedText != null) {
                                lastModifiedText.setText(lastModifiedStr);
                            }
                            property = dialog.findViewById(R.id.property_info);
                        }
                        if (property != null) {
                            if (!TextUtils.isEmpty(propertyText)) {
                                property.setText(propertyText);
                                property.append("\n");
                            } else {
                                property.setText("");
                            }
                            final TextView finalProperty = property;
                            property.append(result_str);
                            // Rewritten shortly after, so late progress updates do not stay on screen
                            property.postDelayed(() -> {
                                if (!TextUtils.isEmpty(propertyText)) {
                                    finalProperty.setText(propertyText);
                                    finalProperty.append("\n");
                                } else {
                                    finalProperty.setText("");
                                }
                                finalProperty.append(result_str);
                            }, 111L);
                        }
                    });
                }
                try{
                    // Pauses this walker thread for 168 ms after posting the summary, before the
                    // Android/data step or the extended summary.
                    Thread.sleep(168L);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // These two conditions are complements, so exactly one of the Android/data walk or
                // the extended summary runs. The walk also needs full access.
                if (VersionUtils.isAtLeastR() && !vFISHv.getInstance().hasLoopH0leAndroidData) {
                    if (faccess) {
                        scanAndroidDataFolderAsync(context);
                    }
                }
                if (!VersionUtils.isAtLeastR() || vFISHv.getInstance().hasLoopH0leAndroidData) {
                    // The extended summary is shown under the counts, separated by a blank line,
                    // with the header text again first.
                    String temp = visit.buildSummary(files);
                    if (activity != null && !TextUtils.isEmpty(temp)) {
                        String propertySummary = result_str +  ("\n\n" + temp);
                        activity.runOnUiThread(() -> {
                            Dialog dialog = PropertyDialogFragment.this.getDialog();
                            TextView property;
                            if (dialog != null) {
                                property = dialog.findViewById(R.id.property_info);
                                if (property != null) {
                                    if (!TextUtils.isEmpty(propertyText)) {
                                        property.setText(propertyText);
                                        property.append("\n");
                                    } else {
                                        property.setText("");
                                    }
                                    property.append(propertySummary);
                                }
                            }
                        });
                    }
                }
            }
        };
        visit.walk(false);
    }

    /**
     * Resets the running total and finished flag, then builds a child-documents URI from a tree
     * URI for the same document id and walks it. The path is returned unchanged.
     */
    public final String scanDocumentTree(final Context context, String path) throws Exception {
        totalSize = 0;
        androidDataScanned = false;
        Uri startUri = DocumentsContract.buildChildDocumentsUriUsingTree(DocumentViewModel.buildUri(path, true), path);
        DirectoryTraverser.WalkListener listener = new DirectoryTraverser.WalkListener() {

            @Override
            public void onFiles(@Nullable List<DirectoryTraverser.DocFileInfo> files) {

            }

            @Override
            public void onProgress(@Nullable DirectoryTraverser.DocFileInfo file, int dirNum, int fileNum, long fakeSize) {
                FragmentActivity activity = getActivity();
                final StringBuilder s = new StringBuilder();
                for (int i = 0, l = ++dotCount % DOT_CYCLE; i < l; i++) {
                    s.append(".");
                }
                s.append('\n');
                s.append(FileUtil.formatFileSize(fakeSize) + " ...").append('\n');
                if (fileNum > 0) {
                    s.append(getCountText(fileNum > 1 ? R.string.count_files : R.string.count_file, fileNum, context)).append('\n');
                }
                if (dirNum > 0) {
                    s.append(getCountText(dirNum > 1 ? R.string.count_folders : R.string.count_folder, dirNum, context)).append('\n');
                }
                String property_string = s.toString();
                // The Android/data row is made visible on the first accepted update. Its text is
                // replaced only until the walk is finished.
                if (fakeSize >= PropertyDialogFragment.this.totalSize && isAdded() && activity != null) {
                    activity.runOnUiThread(() -> {
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            View row = dialog.findViewById(R.id.tableRowRAndroidData);
                            row.setVisibility(View.VISIBLE);
                            TextView property = dialog.findViewById(R.id.property_data);
                            if (!androidDataScanned && property != null) {
                                property.setText(property_string);
                            }
                        }
                    });
                }
            }

            @Override
            public void onTreeReady(@Nullable DocTreeNode dataTree, @Nullable Map<String, DirectoryTraverser.PkgFiles> docIdDataFileMap, @Nullable Map<String, DirectoryTraverser.PkgFiles> pkgDataFolderMap, @Nullable Map<String, DirectoryTraverser.PkgFiles> pkgDataFileMap, @Nullable Map<String, DirectoryTraverser.PkgFiles> pkgDataCacheFileMap, @Nullable Map<Rule, ScanViewModel.MatchedFiles> matchedFolder, @Nullable Map<Rule, ScanViewModel.MatchedFiles> matchedFiles, @Nullable Map<Rule, ? extends List<? extends FileItem>> matchedFileMap) {
            }

            @Override
            public void onFinished(@NonNull List<DirectoryTraverser.DocFileInfo> files, @NonNull List<? extends Uri> dirList, @NonNull List<? extends Uri> dirList2, @NonNull List<DirectoryTraverser.DocFileInfo> folderList, @NonNull List<DirectoryTraverser.DocFileInfo> folderList2, @NonNull List<? extends Uri> dirEmpty, @Nullable DocTreeNode dataTree, @Nullable Map<String, DirectoryTraverser.PkgFiles> docIdDataFileMap, @Nullable Map<String, DirectoryTraverser.PkgFiles> pkgDataFolderMap, @Nullable Map<String, DirectoryTraverser.PkgFiles> pkgDataFileMap, @Nullable Map<String, DirectoryTraverser.PkgFiles> pkgDataCacheFileMap, long used) {
                // Marked finished first, so that later progress posts do not overwrite the result.
                androidDataScanned = true;
                FragmentActivity activity = getActivity();
                long size = 0;
                long count_most_file = 0;
                // Sums all file sizes and keeps the largest modification time seen.
                for (DirectoryTraverser.DocFileInfo doc : files) {
                    size += doc.getSize();
                    if (doc.getModTime() > count_most_file) {
                        count_most_file = doc.getModTime();
                    }
                }

                StringUtils2.formatDateTime(context, count_most_file);
                FileUtil.formatFileSize(size);
                // Raises the progress threshold to the final size, so that late smaller updates
                // are not shown.
                PropertyDialogFragment.this.totalSize = size;
                String size_string = FileUtil.formatFileSize(size);

                final StringBuilder s = new StringBuilder();
                s.append(size_string)
                        .append('\n');
                int a = dirList.size();
                // The folder count adds dirList and folderList2. For example, 3 and 1 give "4
                // folders".
                long count_dir = a + (long) folderList2.size();
                long count_file = files.size();

                if (count_file > 0) {
                    s.append(getCountText(count_file > 1 ? R.string.count_files : R.string.count_file, count_file, context)).append('\n');
                }
                if (count_dir > 0) {
                    s.append(getCountText(count_dir > 1 ? R.string.count_folders : R.string.count_folder, count_dir, context)).append('\n');
                }
                String result_str = s.toString();

                if (isAdded() && activity != null) {
                    activity.runOnUiThread(() -> {
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            View row = dialog.findViewById(R.id.tableRowRAndroidData);
                            row.setVisibility(View.VISIBLE);
                            TextView property = dialog.findViewById(R.id.property_data);
                            // The text is set after 222 ms, so progress posts still queued run
                            // first and are then covered by the result.
                            property.postDelayed(() -> property.setText(result_str), 222L);
                        }
                    });
                }
            }
        };
        // One start URI. Cancelling goes through this reference from dismiss or OK.
        androidDataTask = new DirectoryTraverser(context, Collections.singletonList(startUri), listener, false, false);
        androidDataTask.startWalk(false, false);
        return path;
    }

    // Walks Android/data through the storage access framework
    public final synchronized void scanAndroidDataFolderAsync(Context context) {
        final Context context2 = context.getApplicationContext();
        io.reactivex.rxjava3.core.Observable.just("primary:Android/data")
                .map(path -> scanAndReturnPath(this, context2, path))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PropertyDialogFragment::logAccept, PropertyDialogFragment::logCrash);
    }

    /**
     * Like the setters below, it writes into the existing arguments Bundle. It must run after
     * newInstance has set one and before onCreateDialog reads it. A null package is not stored.
     */
    public void setApkPackage(String apkPackage) {
        Bundle args = getArguments();
        if (apkPackage != null) {
            args.putString(KEY_APK_PACKAGE, apkPackage);
        }
    }

    public void setApkVersionCode(long apkVersionCode) {
        Bundle args = getArguments();
        args.putLong(KEY_APK_VERSION_CODE, apkVersionCode);
    }

    public void setCanExecute(boolean canExecute) {
        Bundle args = getArguments();
        args.putBoolean(KEY_CAN_EXECUTE, canExecute);
    }

    public void setCanRead(boolean canRead) {
        Bundle args = getArguments();
        args.putBoolean(KEY_CAN_READ, canRead);
    }

    public void setCanWrite(boolean canWrite) {
        Bundle args = getArguments();
        args.putBoolean(KEY_CAN_WRITE, canWrite);
    }

    public CharsetChangedListener charsetListener;

    /**
     * The listener is only called from the encoding spinner, which exists only when an inner path
     * was given.
     */
    public void setCharsetListener(CharsetChangedListener l) {
        charsetListener = l;
    }

    /**
     * Stored under KEY_ITERATOR_TASK; false skips every size scan.
     */
    public void setIteratorTask(boolean doIt) {
        Bundle args = getArguments();
        args.putBoolean(KEY_ITERATOR_TASK, doIt);
    }

    /**
     * Read only in the non-single branch, where the two counts form the tvType text.
     */
    public void setFileAndFolderCount(long fileCount, long folderCount) {
        Bundle args = getArguments();
        args.putLong(KEY_FILE_COUNT, fileCount);
        args.putLong(KEY_FOLDER_COUNT, folderCount);
    }

    /**
     * Writes each non-null value into the existing arguments Bundle and returns that same Bundle.
     * Null values keep any earlier entry.
     */
    public Bundle buildArguments(String locationPath, String locationIsDirectory, String fileSize, String lastModified, String md5, String sha1) {
        Bundle args = getArguments();
        if (locationPath != null) {
            args.putString(KEY_LOCATION_PATH, locationPath);
        }
        if (locationIsDirectory != null) {
            args.putString(KEY_LOCATION_INNER_PATH, locationIsDirectory);
        }
        if (fileSize != null) {
            args.putString(KEY_LENGTH, fileSize);
        }
        if (lastModified != null) {
            args.putString(KEY_LAST_MODIFIED_TIME, lastModified);
        }
        if (md5 != null) {
            args.putString(KEY_MD5, md5);
        }
        if (sha1 != null) {
            args.putString(KEY_SHA1, sha1);
        }

        return args;
    }

    /**
     * Same as buildArguments, and also stores the thumbnail when the array is non-empty. It
     * returns nothing.
     */
    public void buildArgumentsWithThumbnail(String locationPath, String locationIsDirectory, String fileSize, String lastModified, String md5, String sha1, byte[] bitmap) {
        Bundle args = getArguments();
        if (locationPath != null) {
            args.putString(KEY_LOCATION_PATH, locationPath);
        }
        if (locationIsDirectory != null) {
            args.putString(KEY_LOCATION_INNER_PATH, locationIsDirectory);
        }
        if (fileSize != null) {
            args.putString(KEY_LENGTH, fileSize);
        }
        if (lastModified != null) {
            args.putString(KEY_LAST_MODIFIED_TIME, lastModified);
        }
        if (md5 != null) {
            args.putString(KEY_MD5, md5);
        }
        if (sha1 != null) {
            args.putString(KEY_SHA1, sha1);
        }
        if (bitmap != null && bitmap.length > 0) {
            args.putByteArray(KEY_THUMBNAIL, bitmap);
        }
    }

    /**
     * Stored under the total-count keys; onCreateDialog reads the plain count keys instead.
     */
    public void setTotalFileAndFolderCount(long fileCount, long folderCount) {
        Bundle args = getArguments();
        args.putLong(KEY_TOTAL_COUNT, fileCount);
        args.putLong(KEY_FOLDER_TOTAL_COUNT, folderCount);
    }

    public void setHidden(boolean hidden) {
        Bundle args = getArguments();
        args.putBoolean(KEY_IS_HIDDEN, hidden);
    }

    /**
     * Stored under KEY_IS_LOCAL_FILE, which onCreateDialog reads with a default of true.
     */
    public void setLocalFile(boolean localFile) {
        Bundle args = getArguments();
        args.putBoolean(KEY_IS_LOCAL_FILE, localFile);
    }

    /**
     * Chooses between the per-file rows and the count text in onCreateDialog.
     */
    public void setSingle(boolean single) {
        Bundle args = getArguments();
        args.putBoolean(KEY_IS_SINGLE, single);
    }

    /**
     * A null permission is stored as is. onCreateDialog then hides the permission row.
     */
    public void setPermission(String permission) {
        Bundle args = getArguments();
        args.putString(KEY_PERMISSION, permission);
    }

    public void setPkgVersionCode(long pkgVersionCode) {
        Bundle args = getArguments();
        args.putLong(KEY_PKG_VERSION_CODE, pkgVersionCode);
    }

    /**
     * Stored under KEY_CAN_READ2, which toggles the read, write and hidden rows together.
     */
    public void setShowRead(boolean show) {
        Bundle args = getArguments();
        args.putBoolean(KEY_CAN_READ2, show);
    }

    /**
     * Values of 0 or less hide the total-space row.
     */
    public void setTotalSpace(long totalSpace) {
        Bundle args = getArguments();
        args.putLong(KEY_TOTAL_SPACE, totalSpace);
    }

    /**
     * A null type is not stored, so any earlier type stays.
     */
    public void setType(String type) {
        Bundle args = getArguments();
        if (type != null) {
            args.putString(KEY_TYPE, type);
        }
    }


    /**
     * Receives the charset name chosen in the encoding spinner.
     */
    public interface CharsetChangedListener {
        void onCharsetChanged(String charset);
    }
}
