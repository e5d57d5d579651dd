/*
 * Dialog cancel listener that passes the cancelled DialogInterface to
 * ViewOrSendActivity.ignoreDialog; whatever happens on cancel is decided by that method.
 */
package app.bridge;

import android.content.DialogInterface;

import com.tellevo.file.activity.ViewOrSendActivity;

public final class ViewOrSendCancelListener implements DialogInterface.OnCancelListener {
    public ViewOrSendCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ViewOrSendActivity.ignoreDialog(dialogInterface);
    }

    public ViewOrSendCancelListener(int i) {}
}
