/*
 * Captures a delete dialog's fragment, dialog and click listener so that a checkbox toggle can be
 * forwarded, along with the button and its new checked state, to
 * DeleteFileDialogFragment.onCheckChanged.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.tellevo.file.fragment.DeleteFileDialogFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DeleteFileDialogFragment fragment;
    public final String text;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final DialogInterface.OnClickListener clickListener;

    public CheckedChangeListener(DeleteFileDialogFragment fragment, String text, androidx.appcompat.app.AlertDialog dialog, DialogInterface.OnClickListener clickListener) {
        this.fragment = fragment;
        this.text = text;
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The static helper gets all of its state as arguments, since this listener is what holds
        // the fragment, dialog and click listener.
        DeleteFileDialogFragment.onCheckChanged(this.fragment, "", this.dialog, this.clickListener, compoundButton, checked);
    }
}
