/*
 * Dialog that moves or copies a single file to an exact target path, asking first when that path
 * already exists. onCreateDialog reads the arguments, binds the views and starts a worker thread
 * that checks for the target. With no clash the worker posts performCutCopy; otherwise it posts a
 * prompt. Skip then dismisses without sending anything, overwrite sends the request anyway, and
 * rename gets a NoOpClickListener. The prompt helpers live in the worker's anonymous Runnable, so
 * the button handlers are bound to it and reach the fragment's fields.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;

import com.tellevo.base.BaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.Logger2;

public class CutCopySingleFileDialogFragment extends BaseFragment {

    public static final String TAG = "CutCopySingleFileDialogFragment";

    public static final String ARG_IS_CUT = "isCut";
    public static final String ARG_FROM_PATH = "fromPath";
    public static final String ARG_TARGET_PATH = "targetPath";
    public static final String ARG_FINISH_AFTER_DONE = "finishAfterDone";

    public boolean isCut = false;
    public String fromPath = null;
    public String targetPath = null;
    public boolean finishAfterDone = false;

    /**
     * Holds at most one entry, the source file, and only when the target exists.
     */
    public final List<File> conflictFiles = new ArrayList<>();
    public int index = 0;
    public File currentFile;

    public TextView title;
    public TextView infoTv;
    public ContentLoadingProgressBar progressBar;
    public View skipOrOverwriteAll;

    public View btnSkip;

    public View btnOverwrite;

    public View btnRename;



    /**
     * Handler() takes the looper of the constructing thread, and the worker posts all its UI work
     * through it.
     */
    public final Handler handler = new Handler();



    /**
     * Cut sends a move request, copy sends a copy request, and both then dismiss. Runs on the
     * main thread, posted by the worker when there is no conflict, or from overwrite.
     */
    private void performCutCopy() {
        if (isCut) {
            sendRequest(FileRequests.newMoveRequest(fromPath, targetPath));
        } else {
            sendRequest(FileRequests.newCopyRequest(fromPath, targetPath));
        }
        dismissAndFinish();
    }

    /**
     * Builds a dialog that leaves the host activity open when done.
     */
    public static CutCopySingleFileDialogFragment newInstance(String fromPath,
                                                             String targetPath,
                                                             boolean isCut) {
        return newInstance(fromPath, targetPath, isCut, false);
    }

    public static CutCopySingleFileDialogFragment newInstance(String fromPath,
                                                             String targetPath,
                                                             boolean isCut,
                                                             boolean finishAfterDone) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM_PATH, fromPath);
        args.putString(ARG_TARGET_PATH, targetPath);
        args.putBoolean(ARG_IS_CUT, isCut);
        args.putBoolean(ARG_FINISH_AFTER_DONE, finishAfterDone);
        CutCopySingleFileDialogFragment fragment = new CutCopySingleFileDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CutCopySingleFileDialogFragment newInstanceAndShow(String fromPath,
                                                                     String targetPath,
                                                                     boolean isCut,
                                                                     @NonNull FragmentManager fragmentManager,
                                                                     @Nullable String tag) {
        // Always passes false for finishAfterDone.
        CutCopySingleFileDialogFragment fragment = newInstance(fromPath, targetPath, isCut, false);
        fragment.show(fragmentManager, tag);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            // The arguments are read before the worker starts, so the worker sees fromPath and
            // targetPath already set.
            isCut = args.getBoolean(ARG_IS_CUT);
            fromPath = args.getString(ARG_FROM_PATH);
            targetPath = args.getString(ARG_TARGET_PATH);
            finishAfterDone = args.getBoolean(ARG_FINISH_AFTER_DONE, false);
        }

        Activity activity = getActivity();
        if (activity != null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.dialog_cut_copy_single_file, null, false);

            title = dialogLayout.findViewById(R.id.title);
            progressBar = dialogLayout.findViewById(R.id.progressBar);

            infoTv = dialogLayout.findViewById(R.id.infoTv);

            skipOrOverwriteAll = dialogLayout.findViewById(R.id.skipOrOverwriteAll);
            btnSkip = dialogLayout.findViewById(R.id.btnSkip);
            btnOverwrite = dialogLayout.findViewById(R.id.btnOverwrite);
            btnRename = dialogLayout.findViewById(R.id.btnRename);


            final String skipText = activity.getString(R.string.skip_or_overwrite_all);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
            alertDialogBuilder.setView(dialogLayout);
            AlertDialog alertDialog = alertDialogBuilder.create();

            // Runs the existence check off the main thread and hands every UI step back through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    conflictFiles.clear();

                    // An empty or null fromPath posts nothing, leaving the dialog as it was built.
                    if (!TextUtils.isEmpty(fromPath)) {

                        File targetParent = null;
                        File fromFile = null;

                        try {
                            targetParent = new File(targetPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            fromFile = new File(fromPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boolean conflicted = false;
                        // The clash test is on targetPath itself, which is a full destination
                        // path. For /a/x.txt going to /b/x.txt, the prompt appears only if
                        // /b/x.txt exists. The source file is listed so the prompt can name it.
                        if (targetParent != null && targetParent.exists()) {
                            conflictFiles.add(fromFile);
                            conflicted = true;
                        }

                        Logger2.getLogger(TAG)
                                .info("conflicted:" + conflicted);

                        if (!conflicted) {
                            // Posted to the main thread, as dismiss must run there.
                            handler.post(() -> performCutCopy());
                        } else {
                            handler.post(() -> showConflictPrompt(skipText));
                        }
                    }
                }



                // Skip sends no request; it only closes the dialog and, if set, finishes the
                // activity.
                private void onSkipClick(View v) {
                    dismissAndFinish();
                }

                // Overwrite sends the same request the no-clash path would have sent.
                private void onOverwriteClick(View v) {
                    performCutCopy();
                }

                // Runs on the main thread via handler. conflictFiles has exactly one entry here,
                // so index goes from 0 to 1.
                private void showConflictPrompt(String skipText) {
                    progressBar.hide();
                    title.setVisibility(View.VISIBLE);
                    currentFile = conflictFiles.get(index++);
                    if (currentFile != null) {
                        currentFile.isFile();
                    }
                    // Unlike the multi-file dialog, the message and the name are separated by a
                    // single line break.
                    infoTv.setText(skipText + "\n" + currentFile.getName());
                    skipOrOverwriteAll.setVisibility(View.VISIBLE);
                    // These method references bind to this Runnable, whose helpers call back into
                    // the fragment.
                    btnSkip.setOnClickListener(this::onSkipClick);

                    btnOverwrite.setOnClickListener(this::onOverwriteClick);
                    btnRename.setOnClickListener(new NoOpClickListener(0));
                }
            }).start();

            return alertDialog;
        } else { return super.onCreateDialog(savedInstanceState); }
    }


    @Override
    public void handleRequestSuccess(Request request, Bundle extra) {

    }

    @Override
    public void handleRequestError(Request request, Bundle extra, int code) {

    }

    /**
     * Shared end step for skip and performCutCopy: it dismisses, then finishes the host activity
     * only when finishAfterDone was set and the fragment is still attached.
     */
    public final void dismissAndFinish() {
        dismiss();
        if (finishAfterDone) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
