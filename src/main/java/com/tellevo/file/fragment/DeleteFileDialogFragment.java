/*
 * Shows a confirmation dialog for deleting files that are looked up by a UUID key in ParcelCache,
 * either permanently or by moving them to trash. The factory methods store the paths as a
 * FilesList under that key and pass the key in the fragment arguments. onCreateDialog reads the
 * list back and runs a FileStatsQuickTask on the fragment's executor to fill in the size and
 * counts. It also loads a preview when there is exactly one path, and checks on a separate thread
 * whether every path has a trash directory, which decides whether the trash checkbox is shown. On
 * confirm, the key either goes to a DeleteListener or is sent as a trash or delete request, whose
 * outcome reaches DeleteResultListener. The moveToTrash flag is toggled by the checkbox and read
 * by both the dialog labels and the confirm path.
 */
package com.tellevo.file.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.talbetor.common.FileUtil;
import cn.talbetor.model.FilesList;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.view.LoadingDrawable;

import app.archive.ParcelCache;
import app.archive.TrashMoveOpt;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.ui.binding.DialogDeleteFileBinding;
import com.tellevo.file.view.CheckerboardDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.loader2.FileStatsQuickTask;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteFileDialogFragment extends BaseFragment {
    public static final String TAG = "DeleteFileDF";

    public static final String ARG_UUID = "uuid";
    public static final String ARG_DELETE_FROM_TRASH = "deleteFromTrash";
    /**
     * Key into ParcelCache. It is read from the arguments in onCreateDialog, so it stays null
     * until the dialog has been built.
     */
    public ParcelUuid fileUuid;
    public boolean deleteFromTrash = false;
    /**
     * Starts false, so the dialog opens in permanent-delete mode. The checkbox listener updates
     * it, and onDeleteConfirmed reads it to choose between the trash request and the delete
     * request.
     */
    public boolean moveToTrash = false;

    // 只要有一个路径没有回收站目录就置为 false
    public boolean allPathsPreviewable = true;

    /**
     * The running stats task is kept here so that onDestroy and onDeleteConfirmed can detach its
     * listener and cancel it.
     */
    public FileStatsQuickTask currentTask = null;
    /**
     * Runs the stats task. onDestroy shuts it down and sets it to null, and onCreateDialog creates
     * a smaller pool if it finds it null.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);



    /**
     * When set together with fileUuid, confirming hands the key to this listener and sends no
     * request from this fragment.
     */
    @Nullable
    public DeleteListener deleteListener;
    @Nullable
    public DeleteResultListener deleteResultListener;

    /**
     * Receives the ParcelCache key of the files the user confirmed for deletion.
     */
    public interface DeleteListener {
        void onDeleteRequested(@NonNull ParcelUuid uuid);
    }

    /**
     * Gets the outcome of a request this fragment sent. Any request error is reported as false.
     */
    public interface DeleteResultListener {
        void onResult(boolean success);
    }


    @NonNull
    public static DeleteFileDialogFragment newInstance(@NonNull ParcelUuid uuid) {
        return newInstanceWithTrashFlag(uuid, false);
    }

    @NonNull
    public static DeleteFileDialogFragment newInstanceWithTrashFlag(@NonNull ParcelUuid uuid, boolean deleteFromTrash) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_UUID, uuid);
        args.putBoolean(ARG_DELETE_FROM_TRASH, deleteFromTrash);
        DeleteFileDialogFragment fragment = new DeleteFileDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static DeleteFileDialogFragment newInstanceForPath(@NonNull String path) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(path);
        return newInstanceForPaths(list);
    }

    @NonNull
    public static DeleteFileDialogFragment newInstanceForPaths(@NonNull ArrayList<String> paths) {
        FilesList fileList = new FilesList();
        fileList.paths = paths;
        fileList.includeHidden = false;
        ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
        ParcelCache.getInstance().put(uuid.getUuid(), fileList);
        return newInstanceWithTrashFlag(uuid, false);
    }

    @Override
    public void onDestroy() {
        if (currentTask != null) {
            currentTask.setListener(null);
            currentTask.cancel(false);
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle args = getArguments();
            if (args != null) {
                fileUuid = args.getParcelable(ARG_UUID);
                deleteFromTrash = args.getBoolean(ARG_DELETE_FROM_TRASH, false);
            }
            ParcelCache cache = ParcelCache.getInstance();
            FilesList list = null;
            if (fileUuid != null) {
                // Removing and then putting the entry back reads the list while leaving it in the
                // cache under the same key, so a later read or a request by that key can still
                // find it.
                list = (FilesList) cache.remove(fileUuid.getUuid());
                cache.put(fileUuid.getUuid(), list);
            }


            // With no list there is nothing to describe, so the fragment dismisses itself and
            // returns the default dialog.
            if (list == null) {
                Log.e(TAG, "list is null!");
                dismiss();
                return super.onCreateDialog(savedInstanceState);
            }

            final LoadingDrawable loadingDrawable = new LoadingDrawable();
            loadingDrawable.setColor(0xff666666);
            loadingDrawable.start();
            final DialogDeleteFileBinding binding = DialogDeleteFileBinding.inflate(LayoutInflater.from(activity),null, false);

            binding.preview.setBackground(new CheckerboardDrawable());

            String currentFilePath = "";
            String title = getResources().getString(R.string.delete);
            String fileName = list.name;
            final String deleteMsg = title + " " + list  + "?";
            binding.deleteFile.setText(deleteMsg);

            // A private copy is used by both the stats task and the trash-directory check.
            final ArrayList<String> paths = new ArrayList<>(list.paths);
            FileStatsQuickTask.DetailedDirInfoListener listener = new FileStatsQuickTask.DetailedDirInfoListener() {

                @Override
                public void onDetailedDirInfo(long dirCounter, long fileCounter, long hiddenCounter, long totalSize, long latestModificationTime, boolean finished, long ImageNum, long ImageSize, long VideoNum, long VideoSize, long AudioNum, long AudioSize, long ZipNum, long ZipSize) {
                    // The callback can come after the fragment is detached, when getActivity and
                    // resources are no longer usable.
                    if (isAdded()) {
                        if (binding != null) {
                            if (binding.calculating != null && finished) {
                                binding.calculating.setVisibility(View.GONE);
                                binding.calculating.setImageDrawable(null);
                                LoadingDrawable drawable = loadingDrawable;
                                if (drawable != null) drawable.stop();
                            }

                            Context context = getActivity();

                            StringBuffer sb = new StringBuffer();
                            String sizeInfo = FileUtil.formatFileSize(totalSize);
                            sb.append(sizeInfo);
                            sb.append('\n');
                            String thirdPartInfo = "";


                            if (fileCounter >= 0) {
                                thirdPartInfo = formatCount( fileCounter > 1
                                        ? (R.string.count_files)
                                        : (R.string.count_file), fileCounter, context);

                                sb.append(thirdPartInfo);
                            }
                            if (dirCounter > 0) {

                                thirdPartInfo = formatCount((dirCounter > 1
                                        ? (R.string.count_folders) : (R.string.count_folder)), dirCounter, context);
                                sb.append(",");
                                sb.append(thirdPartInfo);
                            }
                            if (hiddenCounter > 0) {
                                thirdPartInfo = formatCount((hiddenCounter > 1
                                        ? (R.string.count_hidden_files) : (R.string.count_hidden_file)), hiddenCounter, context);
                                sb.append(",");
                                sb.append(thirdPartInfo);
                            }
                            if(!TextUtils.isEmpty(fileName)){
                                sb.append("\n\n@\uD83D\uDCC1\"");
                                sb.append(fileName);
                                sb.append("\"");


                            }

                            binding.deleteSize.setText(sb.toString());
                        }

                    }

                }

                // Returns an empty string when the activity is gone. Otherwise the count is passed
                // as the format argument of the chosen string resource.
                public final String formatCount(int resId, long count, Context context) {
                    if (context == null) return "";
                    return context.getString(resId, count);
                }

            };
            currentTask = new FileStatsQuickTask(paths);
            currentTask.listener = listener;
            //万一Executor被关闭
            if(executor == null){
                executor = Executors.newFixedThreadPool(3);
            }
            currentTask.executeOnExecutor(executor);

            DeleteFileDialogFragment self = this;
            // The positive button is routed through onDeleteConfirmed, which cancels the stats
            // task before acting.
            DialogInterface.OnClickListener buttonsListener = (dialog, id) -> {
                self.onDeleteConfirmed(dialog, id);
            };
            //开启检测加载loadingDrawable设置
            binding.calculating.setImageDrawable(loadingDrawable);
            // 只有一个文件时加载预览图
            if (paths.size() == 1) {
                currentFilePath = paths.get(0);
                // The preview bypasses both the memory cache and the disk cache and is scaled
                // exactly. The same placeholder drawable is used while loading, for an empty URI
                // and on failure.
                final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                final int default_thumnail_id = R.drawable.aop;
                builder.showImageOnLoading(default_thumnail_id);
                builder.showImageForEmptyUri(default_thumnail_id);
                builder.showImageOnFail(default_thumnail_id);
                builder.imageScaleType(ImageScaleType.EXACTLY);
                builder.cacheInMemory(false);
                builder.cacheOnDisk(false);
                final DisplayImageOptions options = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
                ImageLoader.getInstance().displayImage(
                        ImageDownloader.Scheme.FILE
                                .wrap(currentFilePath), binding.preview, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The preview is hidden when loading fails or is cancelled, and
                                // shown again only once a bitmap has loaded.
                                binding.preview.setVisibility(View.GONE);
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                binding.preview.setVisibility(View.VISIBLE);
                                Log.i(TAG, "onLoadingComplete: " + imageUri);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                binding.preview.setVisibility(View.GONE);
                            }
                        });
            }
            // Runs off the UI thread. checkPathsPreviewable posts the checkbox visibility change
            // back to the view's thread.
            new Thread(()->checkPathsPreviewable(paths,binding)).start();
            binding.cbTrash.setChecked(moveToTrash);

            String titleTip = getString(deleteFromTrash ? R.string.delete_from_trash :R.string.delete)+"  ?";
            // The icon and the positive label follow moveToTrash, using the same pairing that
            // updateDialogForTrashOption applies when the checkbox changes.
            int icon = moveToTrash ? R.drawable.baseline_delete_red_24 : R.drawable.ic_delete_forever_red;
            int positiveBtn = moveToTrash ? R.string.move_to_trash : R.string.delete;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.DeleteRoundShapeTheme);
            dialogBuilder.setTitle(titleTip);
            dialogBuilder.setIcon(icon);
            dialogBuilder.setView(binding.rootView);
            dialogBuilder.setPositiveButton(positiveBtn, buttonsListener);
            dialogBuilder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());
            // Stops the spinner animation however the dialog is closed, including when the stats
            // task never reports finished.
            DialogInterface.OnDismissListener dismissListener = dialog1 -> {
                if (loadingDrawable != null) {
                    loadingDrawable.stop();
                }
            };
            dialogBuilder.setOnDismissListener(dismissListener);
            final AlertDialog dialog = dialogBuilder.create();
            //设置回调
            binding.cbTrash.setOnCheckedChangeListener((buttonView, isChecked) ->
                    updateDialogForTrashOption("", dialog, buttonsListener, buttonView, isChecked));

            setDialogBlur(dialog, 5, true);

            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }



    @Override
    public void handleRequestSuccess(@Nullable Request request, @Nullable Bundle arguments) {
        if (request != null && request.code == 100 && arguments != null) {

            boolean success = arguments.getBoolean("succeed", false);
            String path = arguments.getString("path");
            if (deleteResultListener != null) {
                deleteResultListener.onResult(success);
            }
        }
    }

    @Override
    public void handleRequestError(@Nullable Request request, @Nullable Bundle arguments, int responseCode) {
        if (deleteResultListener != null) {
            deleteResultListener.onResult(false);
        }
    }

    /**
     * The stats task is cancelled first because the dialog is closing. If a DeleteListener and a
     * key are both present, the key is handed over and the method returns. Otherwise a trash
     * request or a permanent-delete request is sent for the same key, depending on moveToTrash.
     */
    public final void onDeleteConfirmed(DialogInterface dialog, int id) {
        if (currentTask != null) {
            currentTask.setListener(null);
            currentTask.cancel(false);
        }
        if (deleteListener != null && fileUuid != null) {
            deleteListener.onDeleteRequested(fileUuid);
            return;
        }
        if (moveToTrash) {
            sendRequest(FileRequests.newTrashUuidsRequest(fileUuid));
        } else {
            sendRequest(FileRequests.newDeleteUuidsRequest(fileUuid));
        }
    }







    //1.checkbox是否需要展示
    public final void updateCheckboxVisibility(DialogDeleteFileBinding binding) {
        // Called on the UI thread after checkPathsPreviewable has settled the flag.
        if (allPathsPreviewable) {
            binding.cbTrash.setVisibility(View.VISIBLE);
        } else {
            binding.cbTrash.setVisibility(View.GONE);
        }
    }

    /**
     * The first path for which TrashMoveOpt.getTrashDir returns null or empty clears the flag and
     * ends the loop. Nothing here sets the flag back to true. The loop runs on a background
     * thread, and the view change is posted to the checkbox.
     */
    public final void checkPathsPreviewable(ArrayList<String> paths, DialogDeleteFileBinding binding) {
        for (String path : paths) {
            if (TextUtils.isEmpty(TrashMoveOpt.getTrashDir(path,null))) {
                allPathsPreviewable = false;
                break;
            }
        }

        binding.cbTrash.post(() -> updateCheckboxVisibility(binding));
    }

    //2.dialog-updateUI功能
    public final void updateDialogForTrashOption(String fileName, AlertDialog dialog, DialogInterface.OnClickListener listener, CompoundButton buttonView, boolean isChecked) {
        // The title takes the move-to-trash label when checked, otherwise the delete-from-trash or
        // delete label according to deleteFromTrash, followed by fileName and a question mark.
        // Both the dialog passed in and the one from getDialog are updated. setText changes the
        // visible button label, and setButton re-registers the same click listener with the new
        // text.
        Context context = buttonView.getContext();
        final Resources resources = context.getResources();
        moveToTrash = isChecked;
        String msg_positive1 = resources.getString(R.string.move_to_trash);
        String msg_positive2 = resources.getString(R.string.delete);
        String titleTip = getString(moveToTrash ? R.string.move_to_trash : (deleteFromTrash ? R.string.delete_from_trash : R.string.delete)) + " " + fileName + " ?";

        dialog.setTitle(titleTip);
        dialog.setIcon(moveToTrash ? R.drawable.baseline_delete_red_24 : R.drawable.ic_delete_forever_red);
        String maybePositiveString = moveToTrash ? msg_positive1 : msg_positive2;

        Dialog self = getDialog();

        if (self instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) self;
            // 直接设置标题
            alertDialog.setTitle(titleTip);

            // 直接更新主按钮文本
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(maybePositiveString);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, maybePositiveString, listener);


        }
    }
    /**
     * Stored only in a plain field, so it is not kept when the fragment is recreated.
     */
    public void setDeleteListener(@Nullable DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDeleteResultListener(@Nullable DeleteResultListener onDeleteListener) {
        this.deleteResultListener = onDeleteListener;
    }
}
