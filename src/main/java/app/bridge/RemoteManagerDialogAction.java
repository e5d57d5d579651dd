/*
 * Material dialog button callback that hands the dialog and the pressed action to
 * RemoteManagerActivity.dismissDialog; it holds no state, and its int constructor ignores the
 * argument.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.RemoteManagerActivity;

import com.afollestad.materialdialogs.DialogAction;

public final class RemoteManagerDialogAction implements MaterialDialog.SingleButtonCallback {
  public RemoteManagerDialogAction() {}

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    RemoteManagerActivity.dismissDialog(dialog, which);
  }

  public RemoteManagerDialogAction(int i) {}
}
