/*
 * Shows a dialog for browsing directories and picking one file, and reports the result through
 * FileChooserCallback. Before the dialog is built, loadArguments reads the values that the
 * newInstance factories put in the arguments. loadDirectory then lists the start directory on an
 * IO thread with RxJava, filters the entries through accept and gathers them in batches. It hands
 * the gathered list to FileListTask, which sorts it, installs a new adapter, and updates
 * currentPath and the path label. Tapping a directory or toggling the hidden-files box calls
 * loadDirectory again, so currentPath follows the last listing that finished.
 */
package com.tellevo.file.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import app.copy.CoreApplication;
import storage.DirectoryLister;
import app.copy.FileUtil2;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.FileItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import divider.DividerDecoration;
import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.util.ArrayListSupplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserDialogFragment extends BaseFragment {

    public static final String TAG = "FileChooserDialogFrag";

    /**
     * Bundle keys written by newInstanceFull and read back in onCreateDialog and loadArguments.
     */
    public static final String ARG_TITLE = "title";
    public static final String ARG_TITLE_ICON = "titleDrawableLeft";
    public static final String ARG_SHOW_HIDDEN = "showHidden";
    public static final String ARG_PATH = "path";

    /**
     * Default used when there are no arguments; loadArguments replaces it from ARG_SHOW_HIDDEN,
     * and the checkbox changes it afterwards.
     */
    public boolean showHidden = true;

    /**
     * Directory being shown: set from ARG_PATH or the storage root, overwritten by FileListTask
     * after each finished listing, and relisted when the hidden checkbox is toggled.
     */
    public String currentPath;
    /**
     * When true, accept drops regular files so that only directories remain in the list.
     */
    public boolean directoriesOnly = false;


    /**
     * Gets a brand-new adapter from FileListTask on every finished listing; its existing data is
     * not updated in place.
     */
    public RecyclerView recyclerView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run first, because it fills currentPath, which new File(currentPath) below needs to
        // be non-null.
        loadArguments();

        String dialogTitle = "";
        int dialogTitleIcon = 0;

        Bundle args = getArguments();
        if (args != null) {
            // getString gives null when no title was supplied, which the TextUtils.isEmpty check
            // below handles; getInt gives 0 for a missing icon, which skips the drawable.
            dialogTitle = args.getString(ARG_TITLE);
            dialogTitleIcon = args.getInt(ARG_TITLE_ICON);
        }

        FragmentActivity context = getActivity();
        // Without an activity there is nothing to inflate, so the superclass dialog is returned
        // and no listing starts.
        if (context == null) return super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View title = inflater.inflate(R.layout.layout_file_chooser, null);
        recyclerView = title.findViewById(R.id.rv_file_chooser);


        LinearLayoutManager mLinearMn = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLinearMn);
        RecyclerView.ItemDecoration decoration = new DividerDecoration.Builder(context)
                .colorResId(R.color.line)
                .sizeResId(R.dimen.one_dp)
                .margin(3, 3)
                .build();
        recyclerView.addItemDecoration(decoration);
        pathText = title.findViewById(R.id.pathTv);
        showHiddenCheckBox = title.findViewById(R.id.showHiddenDir);
        // The flag from the arguments is applied before the listener is attached, so this
        // setChecked call does not trigger a reload.
        showHiddenCheckBox.setChecked(showHidden);
        final File workDir = new File(currentPath);
        showHiddenCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onHiddenCheckChanged(buttonView, isChecked));
        // Starts the first listing; every reload in this class passes the same 1, true and null
        // arguments.
        loadDirectory(workDir, 1, true, null, showHidden);


        TextView titleTv = title.findViewById(R.id.title);
        if (!TextUtils.isEmpty(dialogTitle)) {
            titleTv.setText(dialogTitle);
        }
        if (dialogTitleIcon != 0) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(dialogTitleIcon, 0, 0, 0);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RoundShapeTheme);

        builder.setView(title);
        // Cancel dismisses the dialog and then tells the callback, if one is set.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onCancel(dialog, which));
        return builder.create();
    }


    @Override
    public void handleRequestError(Request request, Bundle args, int resultCode) {

    }

    @Override
    public void handleRequestSuccess(Request request, Bundle args) {

    }

    public interface FileChooserCallback {

        void onFileSelected(String file);

        void onPathChanged(String path);

        void onCancelled();
    }

    /**
     * Creates a chooser starting at the given path, showing hidden files.
     *
     * @return FileChooserDialogFragment
     */
    public static FileChooserDialogFragment newInstance(String file) {
        return newInstanceFull(null, 0, file, true);
    }

    public static FileChooserDialogFragment newInstanceWithTitle(String title, String file) {
        return newInstanceFull(title, 0, file, true);
    }

    public static FileChooserDialogFragment newInstanceWithTitleAndHidden(String title, String file, boolean showHidden) {
        return newInstanceFull(title, 0, file, showHidden);
    }

    /**
     * All factories end up here. The path and hidden flag are always stored, while the title and
     * icon are stored only when given, so onCreateDialog sees null and 0 for absent ones.
     */
    public static FileChooserDialogFragment newInstanceFull(String title, @DrawableRes int titleTxtIcon, String file, boolean showHidden) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PATH, file);
        bundle.putBoolean(ARG_SHOW_HIDDEN, showHidden);
        if (title != null) {
            bundle.putString(ARG_TITLE, title);
        }
        if (titleTxtIcon != 0) {
            bundle.putInt(ARG_TITLE_ICON, titleTxtIcon);
        }
        FileChooserDialogFragment fragmentChooser = new FileChooserDialogFragment();
        fragmentChooser.setArguments(bundle);
        return fragmentChooser;
    }

    public String selectedPath;
    public TextView pathText;
    public CheckBox showHiddenCheckBox;
    public FileChooserCallback callback;

    public final void loadArguments() {
        Bundle mArgs = getArguments();

        if (mArgs != null) {
            currentPath = mArgs.getString(ARG_PATH);
            // Bundle.getBoolean returns false when the key is missing, but every factory above
            // writes this key.
            showHidden = mArgs.getBoolean(ARG_SHOW_HIDDEN);
        }
        // A null or empty path falls back to the storage root; for example, newInstance("") starts
        // there.
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = FileUtil.getStorageRoot();
        }
    }

    /**
     * A directory reloads the list in place. A file is recorded in selectedPath, and the callback
     * is told and the dialog dismissed only when a callback is set. A path that is neither, such
     * as one deleted since it was listed, does nothing.
     */
    private void onItemClick(FileChooserAdapter adapter, boolean finalShowHiddenId, BaseQuickAdapter adapter1, View view, int position) {
        FileItem fileItem = (FileItem) adapter.getItem(position);
        if (fileItem == null) {
            return;
        }
        File file = new File(fileItem.getPath());
        if (file.isDirectory()) {
            loadDirectory(file, 1, true, null, finalShowHiddenId);
        }
        if (file.isFile()) {
            selectedPath = file.getAbsolutePath();
            if (callback != null) {
                callback.onFileSelected(selectedPath);
                dismiss();
            }
        }
    }

    private Observable<File> listFiles(int loadType, boolean filter, String s, File file) throws Exception {

        FragmentActivity context = getActivity();

        CoreApplication app = vFISHv.getInstance();
        String path = file.getAbsolutePath();

        // On Android R and later, a path under app.androidDataPath or app.androidObbPath is
        // rewritten with FileUtil2.toLoopholePath before listing, but only when the matching
        // hasLoopH0le flag on the application is set.
        if (VersionUtils.isAndroidR() && app != null) {
            if ((app.hasLoopH0leAndroidData && path.startsWith(app.androidDataPath)) || (app.hasLoopH0leAndroidObb && path.startsWith(app.androidObbPath))) {
                path = FileUtil2.toLoopholePath(path);
            }
        }
        return DirectoryLister.listFiles(context, path, loadType, filter, s);
    }


    /**
     * Hidden files are rejected unless finalShowHiddenId is true, null entries are rejected, and
     * regular files are rejected when directoriesOnly is set; every other entry passes.
     */
    private boolean accept(boolean finalShowHiddenId, File file) throws Exception {
        if (!finalShowHiddenId) {
            if (file != null && file.isHidden()) {
                return false;
            }
        }
        if (file == null) {
            return false;
        }
        return !directoriesOnly || !file.isFile();
    }


    @NonNull
    public final FileChooserAdapter createAdapter(List<FileItem> result, final boolean finalShowHiddenId) {
        FileChooserAdapter adapter = new FileChooserAdapter();
        adapter.setNewData(result);
        // The click listener captures finalShowHiddenId, so moving on from this list keeps the
        // hidden-file setting that produced it.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                onItemClick(adapter, finalShowHiddenId, adapter1, view, position));
        return adapter;
    }

    private void onHiddenCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        // Stores the new choice and relists currentPath with it, so the list refreshes without
        // changing directory.
        showHidden = isChecked;
        File file = new File(currentPath);
        loadDirectory(file, 1, true, null, showHidden);
    }

    private void onCancel(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onCancelled();
        }
    }


    /**
     * Lists the given directory and shows its entries once listing completes.
     *
     * @param file     the directory to list
     * @param loadType the sort type
     * @param asc      whether to sort ascending
     */
    public final void loadDirectory(final File file, final int loadType, final boolean asc, String s, final boolean finalShowHiddenId) {
        // A null directory is ignored: no listing starts and no callback fires.
        if (file == null) {
            return;
        }

        // Each batch adds to this list on the main thread, and FileListTask reads it on
        // completion; a new list per call keeps separate loads from mixing their entries.
        final List<Object> tmpList = new ArrayList<>();
        // Taken up front so FileListTask can add a parent row; it is null at the filesystem root,
        // which then gets no parent row.
        File parent = file.getParentFile();
        final boolean externalStorageMounted = StringUtils2.isExternalStorageMounted();
        // Listing runs on an IO thread and results arrive on the main thread. buffer groups the
        // accepted entries into lists of at most 100, so 250 entries arrive as batches of 100, 100
        // and 50.
        Observable<List<File>> observable = Observable.just(file)
                .flatMap(file1 -> this.listFiles(loadType, asc, s, file1))
                .filter(file2 -> this.accept(finalShowHiddenId, file2))
                .buffer(100, 100, ArrayListSupplier.asSupplier())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        // ties the subscription to this fragment's lifecycle
        // On error, only the stack trace is printed and FileListTask never runs, so the previous
        // listing stays on screen.
        observable.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
                .subscribe(
                        (tmpList::addAll),
                        Throwable::printStackTrace,
                        new FileListTask(this, tmpList, parent, externalStorageMounted, finalShowHiddenId, file)
                );
    }




    /**
     * The callback is held only in this field and is not stored in the arguments Bundle.
     */
    public void setCallback(FileChooserCallback callback) {
        this.callback = callback;
    }
}
