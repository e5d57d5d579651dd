/*
 * Lets the user compress a set of files that was cached earlier, choosing the archive name, type,
 * compression level and optional password. onCreateDialog looks up the FilesList in ParcelCache
 * through the ParcelUuid argument. It then starts a FileStatsQuickTask on a pooled executor to
 * show the total size and counts, and wires the spinners and checkboxes so their listeners update
 * the level fields and which options are shown. The OK button builds the destination path and
 * calls sendRequest with a compress request. handleRequestSuccess tells the OnZipCreatedListener
 * when one of two request codes succeeds.
 */
package com.tellevo.file.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;

import app.archive.ParcelCache;

import cn.talbetor.common.FileUtil;
import cn.talbetor.model.FilesList;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.view.LoadingDrawable;

import net.lingala.zip4j.model.enums.CompressionLevel;


import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.loader2.FileStatsQuickTask;

/**
 * 创建、压缩文件
 */
public class ZipCreateDialogFragment extends BaseFragment {
    /**
     * Tag used for this class's log lines; it is also the tag other code can use to find the
     * fragment.
     */
    public static final  String TAG = "ZipCreateDialogFragment";
    /**
     * Bundle key for the ParcelUuid under which the selected FilesList sits in ParcelCache.
     */
    public static final  String FILE_PATH_LIST_ARG ="filePathList";
    /**
     * Bundle key for the directory where the archive is written; it is read only when OK is
     * pressed.
     */
    public static final  String ARG_PATH ="path";

    /*不压缩|较快|快速|普通|最大|极限*/
    public int compressionLevel = 0; //默认为0 不压缩
    /**
     * 7z level on the 0–9 scale. The default 5 is the same value the 7z spinner listener gives
     * position 3 and any unknown position.
     */
    public int level7z = 5;
    /**
     * Filled from the arguments in onCreateDialog and passed unchanged to every compress request,
     * so the request side can reach the same cached list.
     */
    public ParcelUuid fileListUuid =null;
    public FileStatsQuickTask calculateTask = null;
    /**
     * Runs the size calculation. onDestroy shuts it down and sets it to null, and onCreateDialog
     * builds a new pool when it finds null.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Set only inside the OK handler, from the ARG_PATH argument.
     */
    public String currentPath;

    /**
     * 获取业务实例
     * @param fileList 选中压缩列表
     * @param currentPath 当前路径
     * @return 压缩实例
     */
    public static ZipCreateDialogFragment newInstance( ParcelUuid fileList, String currentPath){
        // A null argument is simply not put in the bundle, so onCreateDialog reads null for it. A
        // missing file list makes the dialog log an error and dismiss.
        ZipCreateDialogFragment fragment =new ZipCreateDialogFragment();
        Bundle bundle=new Bundle();
        if (null != fileList) {
            bundle.putParcelable(FILE_PATH_LIST_ARG, fileList);
        }
        if (null != currentPath ) {
            bundle.putString(ARG_PATH, currentPath);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Shutting down lets a running stats task finish but accepts no new work; the null lets a
        // recreated dialog start a fresh pool.
        if(executor != null){
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each resume unchecks encryption and hides the password field and its show toggle, so the
        // dialog comes back unencrypted.
        Dialog dialog = getDialog();
        if(null !=dialog){
            CheckBox checkBox = dialog.findViewById(R.id.isEncrypted);
            if(null!=checkBox){
                checkBox.setChecked(false);
            }
            EditText editText = dialog.findViewById(R.id.password);
            if (null!=editText) {
                editText.setVisibility(View.GONE);
            }
            CheckBox passwordShowCb =dialog.findViewById(R.id.password_show);
            if (passwordShowCb != null) {
                passwordShowCb.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity act = getActivity();
        if (null != act) {
            final Bundle arg = getArguments();
            if (null != arg) {
                fileListUuid = arg.getParcelable(FILE_PATH_LIST_ARG);
            }
            FilesList list = null;
            ParcelCache cache = ParcelCache.getInstance();
            if (null != fileListUuid) {
                // The entry is removed and then put back under the same uuid, so the list stays
                // cached for the compress request that receives fileListUuid.
                list = (FilesList) cache.remove(fileListUuid.getUuid());
                cache.put(fileListUuid.getUuid(), list);
            }
            // dismiss() does not stop this method. The view is still built, and the stats task
            // then runs on an empty path list.
            if(null==list){
                Log.e(TAG, "list is null!" );
                dismiss();
            }
            final LayoutInflater li = LayoutInflater.from(act);
            final View view = li.inflate(R.layout.dialog_fragment_zip_create, null);
            final EditText name = view.findViewById(R.id.file_name);
            final Spinner type = view.findViewById(R.id.spinnerType);
            final Spinner level = view.findViewById(R.id.spinnerLevel);
            final Spinner level7z =  view.findViewById(R.id.spinnerLevel7z);
            final View levelRl = view.findViewById(R.id.levelRl);
            final View levelRl7z = view.findViewById(R.id.levelRl7Z);
            final EditText password = view.findViewById(R.id.password);
            final CheckBox passwordShow = view.findViewById(R.id.password_show);

            //保证一定显示
            type.setVisibility(View.VISIBLE);
            ImageView calculating = view.findViewById(R.id.calculating);
            final LoadingDrawable loadingDrawable =new LoadingDrawable();
            loadingDrawable.setColor(0xff666666);
            loadingDrawable.start();

            // Maps the six spinner rows (none to ultra) to zip4j CompressionLevel values. Row 0
            // stores a plain 0 for no compression, and any other position falls back to NORMAL.
            level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {
                        /*不压缩|较快|快速|普通|最大|极限*/
                        case 0:
                            compressionLevel = 0;
                            break;
                        case 1:
                            compressionLevel = CompressionLevel.FASTEST.getLevel() ;
                            break;
                        case 2:
                            compressionLevel = CompressionLevel.FAST.getLevel() ;
                            break;
                        case 3:
                            compressionLevel = CompressionLevel.NORMAL.getLevel();
                            break;
                        case 4:
                            compressionLevel = CompressionLevel.MAXIMUM.getLevel() ;
                            break;
                        case 5:
                            compressionLevel = CompressionLevel.ULTRA.getLevel() ;
                            break;
                        default:
                            compressionLevel = CompressionLevel.NORMAL.getLevel();
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Maps the same six rows onto the 7z scale as 0, 1, 3, 5, 7, 9. For example, row 2
            // ("fast") gives 3 and row 4 ("max") gives 7.
            level7z.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {
                        /*不压缩|较快|快速|普通|最大|极限*/
                        case 0:
                            ZipCreateDialogFragment.this.level7z = 0;
                            break;
                        case 1:
                            ZipCreateDialogFragment.this.level7z = 1;
                            break;
                        case 2:
                            ZipCreateDialogFragment.this.level7z = 3;
                            break;
                        case 3:
                            ZipCreateDialogFragment.this.level7z = 5;
                            break;
                        case 4:
                            ZipCreateDialogFragment.this.level7z = 7;
                            break;
                        case 5:
                            ZipCreateDialogFragment.this.level7z = 9;
                            break;
                        default:
                            ZipCreateDialogFragment.this.level7z = 5;
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            final CheckBox isEncrypted = view.findViewById(R.id.isEncrypted);
            // Checking encryption shows the password box and its visibility toggle, and unchecking
            // hides both.
            isEncrypted.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked){
                    password.setVisibility(View.VISIBLE);
                    passwordShow.setVisibility(View.VISIBLE);
                } else {
                    password.setVisibility(View.GONE);
                    passwordShow.setVisibility(View.GONE);
                }
            });
            // Looks up the type name in R.array.archive_type by position, so that array must list
            // the same entries in the same order as the spinner. Zip and 7z keep the encryption
            // option and show the password fields only if it is checked. Each shows its own level
            // row. Any other type hides all of these options.
            type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    String selected = getResources().getStringArray(R.array.archive_type)[position];
                    if ("zip".equalsIgnoreCase(selected)) {
                        isEncrypted.setVisibility(View.VISIBLE);
                        if (isEncrypted.isChecked()) {
                            password.setVisibility(View.VISIBLE);
                            passwordShow.setVisibility(View.VISIBLE);
                        } else {
                            password.setVisibility(View.GONE);
                            passwordShow.setVisibility(View.GONE);
                        }
                        levelRl.setVisibility(View.VISIBLE);
                        levelRl7z.setVisibility(View.GONE);
                    } else if ("7z".equalsIgnoreCase(selected)) {
                        isEncrypted.setVisibility(View.VISIBLE);
                        if (isEncrypted.isChecked()) {
                            password.setVisibility(View.VISIBLE);
                            passwordShow.setVisibility(View.VISIBLE);
                        } else {
                            password.setVisibility(View.GONE);
                            passwordShow.setVisibility(View.GONE);
                        }
                        levelRl.setVisibility(View.GONE);
                        levelRl7z.setVisibility(View.VISIBLE);
                    } else {
                        isEncrypted.setVisibility(View.GONE);
                        password.setVisibility(View.GONE);
                        passwordShow.setVisibility(View.GONE);
                        levelRl.setVisibility(View.GONE);
                        levelRl7z.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            passwordShow.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    // The class with the visible variation shows the typed text. Unchecking
                    // restores the masked class-plus-password type.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            });

            //计算详细压缩后文件信息
            ArrayList<String> list1 =new ArrayList<>();
            // Copies the selected paths for the stats task; with no list the copy stays empty.
            if(null!=list) {
                list1.addAll(list.paths);
            }
            FileStatsQuickTask.DetailedDirInfoListener detailedDirInfoListener =new FileStatsQuickTask.DetailedDirInfoListener(){
                // Returns an empty string when no Context is given, which happens once the
                // fragment has lost its activity.
                private String getCountText(int resId, long count, Context context) {
                    if (context == null) return "";
                    return context.getString(resId, count);
                }

                @Override
                public void onDetailedDirInfo(long dirCounter, long fileCounter, long hiddenCounter, long totalSize, long lastModified, boolean done, long imageNum, long imageSize, long videoNum, long videoSize, long audioNum, long audioSize, long zipNum, long zipSize) {
                    // The task can report after the fragment has been removed, so late results are
                    // dropped rather than touching resources.
                    if (!isAdded()) return;
                    if(null==view){
                        return;
                    }
                    final  ImageView imageView =view.findViewById(R.id.calculating);

                    // The loading spinner is removed only on the final report; earlier reports
                    // just refresh the summary text as the count grows.
                    if (imageView != null && done) {
                        imageView.setVisibility(View.GONE);
                        imageView.setImageDrawable(null);
                        if (null != loadingDrawable) {
                            loadingDrawable.stop();
                        }
                    }

                    final Context context = getActivity();
                    final TextView size = view.findViewById(R.id.zip_size);
                    StringBuilder stringBuilder =new StringBuilder();
                    // The summary is the size on one line, then the counts joined by commas. For
                    // example, 3 files and 1 folder give the size, a newline, the count_files text
                    // for 3, a comma and the count_folder text for 1. A count of 0 or 1 uses the
                    // singular string. Folders and hidden files are added only when their count is
                    // above 0.
                    stringBuilder.append(FileUtil.formatFileSize(totalSize)).append('\n');
                    if (fileCounter >= 0) {
                        int resId = fileCounter > 1 ? R.string.count_files : R.string.count_file;
                        stringBuilder.append(getCountText(resId, fileCounter, context));
                    }
                    if (dirCounter > 0) {
                        int resId = dirCounter > 1 ? R.string.count_folders : R.string.count_folder;
                        String folderCounter = getCountText(resId, dirCounter, context);
                        stringBuilder.append(",");
                        stringBuilder.append(folderCounter);
                    }
                    if (hiddenCounter > 0) {
                        int resId = hiddenCounter > 1 ? R.string.count_hidden_files : R.string.count_hidden_file;
                        String hiddenCounterDescription = getCountText(resId, hiddenCounter, context);
                        stringBuilder.append(",");
                        stringBuilder.append(hiddenCounterDescription);
                    }
                    size.setText(stringBuilder.toString());
                }
            };
            // The listener is attached before executeOnExecutor, so the task has somewhere to send
            // its reports as soon as it runs.
            calculateTask =new FileStatsQuickTask(list1);
            calculateTask.listener=detailedDirInfoListener;
            if(null==executor){
                executor  = Executors.newFixedThreadPool(3);
            }
            calculateTask.executeOnExecutor(executor);

            // The animation was started earlier; attaching it here makes it visible until the
            // final stats report or a dismiss stops it.
            calculating.setImageDrawable(loadingDrawable);

            AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.RoundShapeTheme);
            builder.setIcon(R.drawable.ic_archive_black_24dp);
            builder.setTitle(R.string.zip_create);
            builder.setView(view);
            // Runs only when the arguments exist. It builds the full archive path and picks the
            // request type from the chosen archive type.
            builder.setPositiveButton(R.string.alert_dialog_ok, (dialogInterface, which) -> {
                if (null != arg) {
                    // The selected type name, such as "zip" or "7z", is also used as the file
                    // extension.
                    String t = getResources().getStringArray(R.array.archive_type)[type.getSelectedItemPosition()];
                    currentPath = arg.getString(ARG_PATH);
                    String fileName = name.getText().toString();
                    // A name that is empty or only spaces is rejected, since it would trim to
                    // nothing.
                    if (fileName == null || "".equals(fileName.trim())) {
                        Toast.makeText(getActivity(), "Please input file name!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fileName = fileName.trim();
                    // The extension is added unless the name already ends with it, ignoring case.
                    // For example, "photos" becomes "photos.zip", while "Backup.ZIP" stays as it
                    // is.
                    if (!fileName.toLowerCase().endsWith("." + t)) {
                        fileName = fileName + "." + t;
                    }
                    String destination;
                    // Adds a separator only when the directory lacks a trailing slash, so
                    // "/sdcard/" and "/sdcard" both give "/sdcard/photos.zip".
                    if(currentPath.endsWith("/")){
                       destination = currentPath + fileName;
                    }else {
                       destination = currentPath + "/" + fileName;
                    }
                    String passwordStr = password.getText().toString();

                    // An unchecked box sends a null password even if text was typed earlier, so a
                    // hidden field never encrypts the archive.
                    if (!isEncrypted.isChecked()) {
                        passwordStr = null;
                    }

                    // Zip archives go through newCompressLevelRequest with the zip4j level and do
                    // not pass the type name.
                    if ("zip".equalsIgnoreCase(t)) {
                        if (isEncrypted.isChecked()) {
                            sendRequest(FileRequests.newCompressLevelRequest(currentPath, fileListUuid, destination, passwordStr, compressionLevel));
                        } else {
                            sendRequest(FileRequests.newCompressLevelRequest(currentPath, fileListUuid, destination, passwordStr, compressionLevel));
                        }
                    } else {
                        // Every non-zip type, 7z or any other, is sent with level7z and the type
                        // name, even when the level row was hidden.
                        sendRequest(FileRequests.newCompressRequest(currentPath, t, fileListUuid, destination, passwordStr, this.level7z));
                    }
                }
                // An empty name returns before this line, after showing the toast.
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(R.string.cancel, ZipCreateDialogFragment::onCancelClick);
            // Stops the loading animation when the dialog closes before the stats task has sent
            // its final report.
            builder.setOnDismissListener(dialogInterface -> {
                if (null != loadingDrawable) {
                    loadingDrawable.stop();
                }
            });
            AlertDialog dialog = builder.create();
            setDialogBlur(dialog, 5, true);
            return dialog;
        }
        // Without an activity, no custom view is built and the base class's dialog is used.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void handleRequestError(Request request, Bundle bundle, int i) {

    }

    /**
     * Only request codes 116 and 180 notify the listener. Other codes, or a null request, are
     * ignored.
     */
    @Override
    public void handleRequestSuccess(Request request, Bundle bundle) {
        if (request != null) {
            switch (request.code) {
                case 116:
                case 180:
                    if (listener != null) {
                        listener.onZipCreated();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击取消，关闭对话框
     */
    public static void onCancelClick(DialogInterface dialogInterface, int i) {
        Log.i(TAG, "cancel  onClick: " + i);
        dialogInterface.dismiss();
    }

    /**
     * Callback the host sets to learn that an archive request has succeeded.
     */
    public interface OnZipCreatedListener {
        void onZipCreated();
    }

    public OnZipCreatedListener listener;

    /**
     * Replaces any earlier listener; passing null turns the notification off.
     */
    public void setOnZipCreatedListener(OnZipCreatedListener listener) {
        this.listener = listener;
    }
}
