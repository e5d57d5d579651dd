/*
 * Material dialog button callback that hands the dialog and the pressed action to
 * RemoteManagerActivity.dismissDialogOnCancel; it holds no state, and its int constructor ignores
 * the argument.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.RemoteManagerActivity;

import com.afollestad.materialdialogs.DialogAction;

public final class RemoteManagerDismissAction implements MaterialDialog.SingleButtonCallback {
  public RemoteManagerDismissAction() {}

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    RemoteManagerActivity.dismissDialogOnCancel(dialog, which);
  }

  public RemoteManagerDismissAction(int i) {}
}
