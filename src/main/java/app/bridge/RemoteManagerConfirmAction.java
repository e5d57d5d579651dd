/*
 * Material dialog button callback that hands the dialog and the pressed action to
 * RemoteManagerActivity.dismissDialogOnOk; it holds no state, and its int constructor ignores the
 * argument.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.RemoteManagerActivity;

import com.afollestad.materialdialogs.DialogAction;

public final class RemoteManagerConfirmAction implements MaterialDialog.SingleButtonCallback {
  public RemoteManagerConfirmAction() {}

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    RemoteManagerActivity.dismissDialogOnOk(dialog, which);
  }

  public RemoteManagerConfirmAction(int i) {}
}
