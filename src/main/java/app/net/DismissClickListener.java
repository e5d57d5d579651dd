/*
 * Dialog button callback that only dismisses the dialog it was called for; the int constructor
 * ignores its argument.
 */
package app.net;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissClickListener implements MaterialDialog.SingleButtonCallback {
  public DismissClickListener() {
  }

  @Override
  public final void onClick(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
  }

  public DismissClickListener(int i) {
  }
}
