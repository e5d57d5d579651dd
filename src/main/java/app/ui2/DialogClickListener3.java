/*
 * Dialog button handler that passes the dialog and the pressed button's code straight to a static
 * DeepSearchFragment handler; it keeps no state.
 */
package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.DeepSearchFragment;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public DialogClickListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeepSearchFragment.onCancelDialog(dialog, which);
    }

    public DialogClickListener3(int i) {
    }
}
