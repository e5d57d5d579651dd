/*
 * Dialog fragment showing a spinning, indeterminate progress dialog that the user cannot dismiss.
 * newInstance stores only a non-empty title and message in the arguments bundle, and
 * onCreateDialog reads them back, so an empty or missing value leaves the dialog without that
 * text.
 */
package app.ui2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tellevo.base.TimedDialogFragment;

import androidx.annotation.NonNull;

public class ProgressDialogFragment2 extends TimedDialogFragment {


    public static final String TITLE_KEY = "key_title";
    public static final String MESSAGE_KEY = "key_message";

    public ProgressDialogFragment2() {}

    public static ProgressDialogFragment2 newInstance(String title, String message) {
        // Uses the int constructor, whose argument is ignored; the no-argument constructor is the
        // one the framework needs to recreate the fragment.
        ProgressDialogFragment2 dialog = new ProgressDialogFragment2(0);
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(title))
            args.putString(TITLE_KEY, title);
        if (!TextUtils.isEmpty(message))
            args.putString(MESSAGE_KEY, message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity active = getActivity();
        ProgressDialog dialog = new ProgressDialog(active);
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString(TITLE_KEY);
            String message = args.getString(MESSAGE_KEY);
            if (!TextUtils.isEmpty(title))
                dialog.setTitle(title);
            if (!TextUtils.isEmpty(message))
                dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);
        // Back press and outside touches are both blocked, so the owner must dismiss the fragment
        // itself when the work ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    public ProgressDialogFragment2(int i) {}
}
