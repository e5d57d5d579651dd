/*
 * Stateless dialog listener passing the dialog and button index unchanged to
 * RarExtractDialogFragment.dismissDialog; the int constructor argument is ignored.
 */
package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.RarExtractDialogFragment;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    public FragmentDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RarExtractDialogFragment.dismissDialog(dialog, which);
    }

    public FragmentDialogClickListener(int ignored) {
    }
}
