/*
 * Asks the user how to handle name clashes before a copy or cut into a target Uri, then sends the
 * file request. onCreateDialog returns the dialog at once and starts a worker thread that loads
 * the selected paths from the greenDAO selection table and checks which names already exist under
 * toUri. With no clashes, the request is sent right away. Otherwise the clashes are shown one at a
 * time, and Skip removes a file's selection row before moving on. The worker thread, the handler
 * posts and the click listeners all share conflictFiles, fileIndex, currentFile and fileDao.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.copy.FileUtil2;
import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.Tag;
import app.bridge.DatabaseFactory;
import app.garvarex.DocumentViewModel;

import cn.talbetor.greendao.SelectionFileDao;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import text.PathBuilder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import text.UrlBuilder;
import app.logging.Logger2;

public class CutCopyDialog extends BaseFragment {
    /**
     * Also used as the log tag by the Rename button.
     */
    public static final String TAG = "CutCopy2UriDialog";

    public static final String ARG_IS_CUT = "isCut";
    public static final String ARG_TO_URI = "toUri";

    /**
     * Both fields keep these defaults unless onCreateDialog finds an arguments bundle.
     */
    public boolean isCut = false;
    public Uri toUri = null;

    /**
     * Passes false for finishAfterDone, so the host activity stays open after the operation.
     */
    public static CutCopyDialog newInstance(Uri uri, boolean isCut) {
        return newInstanceWithFinish(uri, isCut, false);
    }

    // 扩展：支持finish活动
    public static final String ARG_FINISH_AFTER_DONE = "finishAfterDone";
    /**
     * When true, performOperation also finishes the host activity after dismissing the dialog.
     */
    public boolean finishAfterDone = false;

    /**
     * Values go into the arguments bundle, so a fragment recreated by the framework can read them
     * again in onCreateDialog.
     */
    public static CutCopyDialog newInstanceWithFinish(Uri uri, boolean isCut, boolean finishAfterDone) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TO_URI, uri);
        args.putBoolean(ARG_IS_CUT, isCut);
        args.putBoolean(ARG_FINISH_AFTER_DONE, finishAfterDone);

        CutCopyDialog fragment = new CutCopyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CutCopyDialog show(Uri targetUri, boolean isCut, @NonNull FragmentManager fm, @Nullable String tag) {
        CutCopyDialog dialog = CutCopyDialog.newInstanceWithFinish(targetUri, isCut, false); // 默认不finish
        dialog.show(fm, tag);
        return dialog;
    }

    /**
     * 从总表读取最新的选择状态，判断是否有目的位置已有的同名文件，有则提示覆盖、跳过
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read each time the dialog is created, so the fields match the bundle
        // after recreation.
        final Bundle args = getArguments();

        if (args != null) {
            isCut = args.getBoolean(ARG_IS_CUT);
            toUri = args.getParcelable(ARG_TO_URI);
            finishAfterDone = args.getBoolean(ARG_FINISH_AFTER_DONE, false);
        }
        final FragmentActivity activity = getActivity();
        // With no attached activity, no layout is built and the base class dialog is returned.
        if (activity != null) {

            View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_cut_copy, null, false);
            title = layout.findViewById(R.id.title);
            progressBar = layout.findViewById(R.id.progressBar);
            progressBarAll = layout.findViewById(R.id.progressBarAll);
            // Stays hidden until a Skip click starts its database work.
            progressBarAll.hide();
            infoTv = layout.findViewById(R.id.infoTv);
            skipOrOverwriteAll = layout.findViewById(R.id.skipOrOverwriteAll);
            applyToAll = layout.findViewById(R.id.applyToAll);

            btnSkip = layout.findViewById(R.id.btnSkip);
            btnOverwrite = layout.findViewById(R.id.btnOverwrite);
            btnRename = layout.findViewById(R.id.btnRename);
            // Fetched on the UI thread and captured by the worker and the handlers as the first
            // line of each prompt.
            final String skipOrOverwriteAllText = activity.getString(R.string.skip_or_overwrite_all);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
            alertDialogBuilder.setView(layout);

            // Returned before the worker finishes, so the user sees the initial layout until the
            // conflict check posts back.
            AlertDialog alertDialog = alertDialogBuilder.create();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Cleared so a recreated dialog does not keep clashes found by an earlier run.
                    conflictFiles.clear();


                    // 选择要操作的文件，完全显示绝对路径以及文件名
                    ArrayList<String> selectedFilePaths = new ArrayList<>();

                    // The database is opened on the worker thread because getWritableDatabase does
                    // disk I/O.
                    SQLiteDatabase db = new DaoMaster.DevOpenHelper(activity, "dolphin-greendao-db", null, 0).getWritableDatabase();

                    DaoSession daoSession = DatabaseFactory.create(db);
                    // Kept in a field so that skipRemaining and skipCurrent can delete rows later,
                    // after the user clicks Skip.
                    fileDao = daoSession.selectionFileDao;

                    List<Tag> allSelections = fileDao.loadAll();
                    if (allSelections != null) {
                        for (Tag item : allSelections) {
                            String path = item.getTagName();
                            // Duplicate tag names give one entry; for example, two rows holding
                            // /sdcard/a.txt yield a single path.
                            if (path != null && !selectedFilePaths.contains(path)) {
                                selectedFilePaths.add(path);
                            }
                        }
                    } else {
                        // Nothing is posted on this path, so the dialog keeps its initial layout.
                        return;
                    }

                    boolean hasConflicting = false;

                    for (String path : selectedFilePaths) {
                        File file = null;
                        try {
                            file = new File(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (file != null){
                            String fileName = file.getName();

                            if (!TextUtils.isEmpty(fileName)) {
                                // A non-null result means the target already holds an entry with
                                // this name; selecting /sdcard/a.txt when toUri contains a.txt
                                // makes it a clash.
                                Uri newUri = DocumentViewModel.findDirectory(activity, toUri, fileName);
                                if (newUri != null) {
                                    conflictFiles.add(file);
                                    hasConflicting = true;
                                }
                            }
                        }
                    }
                    Logger2.forTag("CutCopy2UriDialog").d("conflicted:" + hasConflicting);

                    // With no conflicts the request is posted to the UI thread and sent, with no
                    // prompt shown.
                    if (!hasConflicting) {
                        // performOperation dismisses the fragment, so it is posted through the
                        // handler rather than run on the worker thread.
                        handler.post(() -> performOperation());
                    } else {
                        handler.post(() -> {
                            progressBar.hide();
                            title.setVisibility(View.VISIBLE);
                            // fileIndex is moved past the shown clash, so it always names the next
                            // one; with three clashes, currentFile is index 0 and fileIndex
                            // becomes 1.
                            currentFile = conflictFiles.get(fileIndex++);
                            if (currentFile != null) {
                                if (currentFile.isFile()) {

                                }
                            }
                            infoTv.setText(PathBuilder.of(skipOrOverwriteAllText,
                                    "\n")
                                    .append(currentFile.getName())
                                    .toString());

                            skipOrOverwriteAll.setVisibility(View.VISIBLE);

                            // The three buttons are disabled and the spinner shown while the
                            // deletes run on a new thread; both skip methods enable them again
                            // through view.post.
                            btnSkip.setOnClickListener(view -> {
                                progressBarAll.show();
                                btnSkip.setEnabled(false);
                                btnOverwrite.setEnabled(false);
                                btnRename.setEnabled(false);

                                // The checkbox decides whether only the shown file or every clash
                                // still left is removed from the selection.
                                if (applyToAll.isChecked()) {
                                    new Thread(()->{
                                        skipRemaining(view);
                                    }).start();

                                } else {
                                    new Thread(() -> {
                                        skipCurrent(view, skipOrOverwriteAllText);
                                    }).start();
                                }


                            });
                            // Overwrite changes no rows, so the file stays selected; with two
                            // clashes, the first click shows the second and sets fileIndex to 2,
                            // and the second click runs performOperation.
                            btnOverwrite.setOnClickListener(view -> {
                                if (applyToAll.isChecked()) {
                                    // 当全选时，请求后台线程无视重名选项执行操作
                                    performOperation();
                                } else {
                                    // 当不是全选时，继续下一个
                                    if (fileIndex < conflictFiles.size()) {
                                        // 下一个
                                        currentFile = conflictFiles.get(fileIndex++);
                                        infoTv.setText(PathBuilder.of(skipOrOverwriteAllText,
                                                "\n")
                                                .append(currentFile.getName())
                                                .toString());
                                    } else {
                                        // 结束
                                        performOperation();
                                    }
                                }
                            });

                            btnRename.setOnClickListener(view -> Log.i(TAG, "rename"));
                        });
                    }
                }

                // 递归检查源目录中的文件在目标目录下是否已存在同名文件
                public final boolean hasConflictingFiles(File sourceDirectory, File targetDirectory) {
                    File[] fileList = FileUtil2.listFilesNio(sourceDirectory);
                    boolean hasConflictingFile = false;
                    String sourcePath = sourceDirectory.getAbsolutePath();
                    String targetPath = targetDirectory.getAbsolutePath()
                            + File.separator
                            + sourceDirectory.getName();
                    int listLen = fileList.length;
                    for (int i = 0; i < listLen; i++) {
                        File file = fileList[i];
                        String fileName = file.getName();
                        // Only used as the source directory of the recursive call.
                        String sourceFilePath = UrlBuilder.join(PathBuilder.normalize(
                                sourcePath), File.separator, fileName);
                        if (file.isFile()) {
                            //检查目标位置是否有同名文件
                            File targetFile = new File(targetPath, fileName);
                            if (targetFile.exists()) {
                                hasConflictingFile = true;
                                return hasConflictingFile; // 有冲突文件，直接返回
                            }
                        } else {
                            //递归检查子目录
                            boolean subDirectoryHasConflict = hasConflictingFiles(
                                    new File(sourceFilePath),
                                    new File(targetPath));
                            if (hasConflictingFile || subDirectoryHasConflict) {
                                hasConflictingFile = true;
                            }
                        }
                    }
                    return hasConflictingFile;
                }

                // Runs off the UI thread. It deletes the row for currentFile and the row for each
                // clash from fileIndex to the end; with clashes [p, q, r], p shown and fileIndex
                // 1, the rows for p, q and r are all removed.
                public final void skipRemaining(final View view) {

                    // 已选定的项目
                    QueryBuilder<Tag> qb = fileDao.queryBuilder();
                    qb.where(SelectionFileDao.Properties.AbsPath.eq(currentFile.getAbsolutePath()));
                    // Deletes in SQL without detaching cached entities from the DAO's identity
                    // scope.
                    qb.buildDelete().executeDeleteWithoutDetachingEntities();
                    // 其余未处理的冲突项逐个删除，最后执行操作
                    for (int i = fileIndex; i < conflictFiles.size(); i++) {
                        String name = conflictFiles.get(i).getAbsolutePath();

                        // 删除路径匹配的记录
                        QueryBuilder<Tag> qb2 = fileDao.queryBuilder();
                        qb2.where(SelectionFileDao.Properties.AbsPath.eq(name));
                        qb2.buildDelete().executeDeleteWithoutDetachingEntities();

                    }
                    // 最后执行
                    view.post(() -> performOperation());
                    view.post(() -> {
                        btnSkip.setEnabled(true);
                        btnOverwrite.setEnabled(true);
                        btnRename.setEnabled(true);
                    progressBarAll.hide();
                    });
                }

                // The title parameter is the prompt text and hides the TextView field of the same
                // name. With clashes [p, q], skipping p shows q and sets fileIndex to 2; skipping
                // q then deletes its row and runs performOperation.
                public final void skipCurrent(View view, final String title) {
                    // 删除当前文件的选择记录
                    QueryBuilder<Tag> qb = fileDao.queryBuilder();
                    qb.where(SelectionFileDao.Properties.AbsPath.eq(currentFile.getAbsolutePath()));
                    qb.buildDelete().executeDeleteWithoutDetachingEntities();

                    // The next step touches views and may dismiss the dialog, so it runs on the UI
                    // thread.
                    view.post(() -> {
                        // 继续下一个
                        if (fileIndex < conflictFiles.size()) {
                            // 下一个
                            currentFile = conflictFiles.get(fileIndex++);
                            infoTv.setText(PathBuilder.of(title,
                                    "\n")
                                    .append(currentFile.getName())
                                    .toString());
                        } else {
                            // 结束
                            performOperation();
                        }
                        btnSkip.setEnabled(true);
                        btnOverwrite.setEnabled(true);
                        btnRename.setEnabled(true);

                        progressBarAll.hide();
                    });


                }
            }).

                    start();


            return alertDialog;
        }

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Sends the request for toUri, dismisses the dialog and, if finishAfterDone is set, finishes
     * the host activity when one is still attached. Every caller here runs it on the UI thread.
     */
    public final void performOperation() {
        if (isCut) {
            sendRequest(FileRequests.newUriCopyRequest(toUri, true));
        } else {
            sendRequest(FileRequests.newUriCopyRequest(toUri, true));
        }
        dismiss();
        if (finishAfterDone) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public View btnSkip;
    public View btnOverwrite;
    public View btnRename;
    public TextView title;
    public ContentLoadingProgressBar progressBar;
    public ContentLoadingProgressBar progressBarAll;
    public TextView infoTv;
    public CheckBox applyToAll;
    public View skipOrOverwriteAll;

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment.
     */
    public final Handler handler = new Handler();

    /**
     * Filled by the worker thread; it is read by UI code only after the post that follows the
     * check.
     */
    public List<File> conflictFiles = new ArrayList<>();
    /**
     * Index of the next clash to show; the shown one is held in currentFile.
     */
    public int fileIndex = 0;
    public File currentFile;

    /**
     * Assigned on the worker thread before the post that wires the Skip listener, so the skip
     * methods see it set.
     */
    public SelectionFileDao fileDao;

    /**
     * Both request callbacks are empty, so results and errors of the sent request are not handled
     * here.
     */
    @Override
    public void handleRequestSuccess(Request request, Bundle result) {

    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {

    }
}
