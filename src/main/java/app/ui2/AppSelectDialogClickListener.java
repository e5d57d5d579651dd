/*
 * Declares a DialogInterface click listener type with a public field for an
 * AppSelectDialogFragment, so it can be passed wherever a dialog click callback is accepted.
 */
package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.AppSelectDialogFragment;

public final class AppSelectDialogClickListener implements DialogInterface.OnClickListener {

    public AppSelectDialogFragment fragment;

    public AppSelectDialogClickListener(AppSelectDialogFragment fragment) {
        throw null;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        throw null;
    }

}
