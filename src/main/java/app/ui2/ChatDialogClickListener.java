/*
 * Dialog button listener that passes the dialog and the pressed button index to
 * ChatAdapter.dismissDialog; the int constructor ignores its argument.
 */
package app.ui2;

import android.content.DialogInterface;

import com.tellevo.file.fragment.ChatAdapter;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public ChatDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ChatAdapter.dismissDialog(dialogInterface, which);
    }

    public ChatDialogClickListener(int i) {
    }
}
