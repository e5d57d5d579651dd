/*
 * Dialog that runs a cut or copy of the current selection into one destination folder, pausing to
 * ask about name clashes. onCreateDialog reads its arguments, binds the views and starts a
 * CutCopyConflictChecker thread. The checker fills the public conflict fields and then either
 * starts the operation or shows the prompt. The public fields are the state the checker and its
 * button handlers read and write, and performCutCopy ends the flow by sending one request and
 * dismissing.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.talbetor.greendao.SelectionFileDao;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CutCopyDialogFragment extends BaseFragment {

    public static final String TAG = "CutCopyDialogFragment";

    public static final String ARG_IS_CUT = "isCut";
    public static final String ARG_TO_PATH = "toPath";
    public static final String ARG_FINISH_AFTER_DONE = "finishAfterDone";

    public boolean isCut = false;
    public String toPath = null;
    public boolean finishAfterDone = false;

    /**
     * Source files whose name already exists in toPath, in selection order; the checker thread
     * fills this before it posts any UI work.
     */
    public final List<File> conflictFiles = new ArrayList<>();
    /**
     * Position of the next conflict to show. Once a conflict is on screen, this equals that
     * conflict's position plus one.
     */
    public int index = 0;
    public File currentFile;

    public TextView infoTv;
    public TextView title;
    public ContentLoadingProgressBar progressBar;
    public ContentLoadingProgressBar progressBarAll;
    public CheckBox applyToAll;
    public View skipOrOverwriteAll;

    public View btnSkip;

    public View btnOverwrite;

    public View btnRename;



    public SelectionFileDao dao;
    /**
     * Handler() uses the looper of the thread that constructs the fragment, and the checker posts
     * all its UI work through it.
     */
    public final Handler handler = new Handler();


    // Lets the conflict checker start the operation.
    public static void startCutCopy(CutCopyDialogFragment fragment) {
        fragment.performCutCopy();
    }

    /**
     * Runs on the main thread: the checker posts it there, and clicks run there. Cut sends a paste request, copy sends a to-path request, and both pass only
     * toPath.
     */
    private void performCutCopy() {
        if (isCut) {
            sendRequest(FileRequests.newPasteRequest(toPath));
        } else {
            sendRequest(FileRequests.newToPathRequest(toPath));
        }
        // Dismisses right after the request is sent; finishing the host activity happens only when
        // finishAfterDone is set.
        dismiss();
        if (finishAfterDone) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Builds a dialog that leaves the host activity open when done.
     */
    public static CutCopyDialogFragment newInstance(String toPath, boolean isCut) {
        return newInstance(toPath, isCut, false);
    }

    public static CutCopyDialogFragment newInstance(String toPath, boolean isCut, boolean finishAfterDone) {
        Bundle args = new Bundle();
        args.putString(ARG_TO_PATH, toPath);
        args.putBoolean(ARG_IS_CUT, isCut);
        args.putBoolean(ARG_FINISH_AFTER_DONE, finishAfterDone);
        CutCopyDialogFragment fragment = new CutCopyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CutCopyDialogFragment newInstanceAndShow(String toPath,
                                                           boolean isCut,
                                                           @NonNull FragmentManager fragmentManager,
                                                           @Nullable String tag) {
        // Always passes false for finishAfterDone, so the host activity stays open.
        CutCopyDialogFragment fragment = newInstance(toPath, isCut, false);
        fragment.show(fragmentManager, tag);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        // The arguments are read here, before the checker thread starts, so that thread sees isCut
        // and toPath already set.
        if (args != null) {
            isCut = args.getBoolean(ARG_IS_CUT);
            toPath = args.getString(ARG_TO_PATH);
            finishAfterDone = args.getBoolean(ARG_FINISH_AFTER_DONE, false);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.dialog_cut_copy, null, false);

            title = dialogLayout.findViewById(R.id.title);
            progressBar = dialogLayout.findViewById(R.id.progressBar);
            progressBarAll = dialogLayout.findViewById(R.id.progressBarAll);
            // The apply-all progress bar starts hidden; only skip shows it, while its delete runs.
            progressBarAll.hide();

            infoTv = dialogLayout.findViewById(R.id.infoTv);

            skipOrOverwriteAll = dialogLayout.findViewById(R.id.skipOrOverwriteAll);
            applyToAll = dialogLayout.findViewById(R.id.applyToAll);
            btnSkip = dialogLayout.findViewById(R.id.btnSkip);
            btnOverwrite = dialogLayout.findViewById(R.id.btnOverwrite);
            btnRename = dialogLayout.findViewById(R.id.btnRename);


            final String skipText = activity.getString(R.string.skip_or_overwrite_all);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
            alertDialogBuilder.setView(dialogLayout);
            AlertDialog alertDialog = alertDialogBuilder.create();

            // Started only after every view is bound, because the checker's posted callbacks use
            // them. The dialog is returned at once while the check runs.
            new Thread(new CutCopyConflictChecker(this, activity, skipText)).start();

            return alertDialog;


        } else { return super.onCreateDialog(savedInstanceState); }
    }

    @Override
    public void handleRequestSuccess(Request request, Bundle extra) {

    }

    @Override
    public void handleRequestError(Request request, Bundle extra, int code) {

    }

}
