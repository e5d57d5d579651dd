/*
 * Material dialog button callback that dismisses the dialog on click, whichever action was
 * pressed; the int constructor ignores its argument.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissDialogAction implements MaterialDialog.SingleButtonCallback {
  public DismissDialogAction() {}

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
  }

  public DismissDialogAction(int i) {}
}
