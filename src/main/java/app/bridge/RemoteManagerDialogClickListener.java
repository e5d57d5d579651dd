/*
 * Material dialog button callback that hands the dialog and the pressed action to
 * RemoteManagerActivity.ignoreDialogAction; it holds no state, and its int constructor ignores the
 * argument.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.RemoteManagerActivity;

import com.afollestad.materialdialogs.DialogAction;

public final class RemoteManagerDialogClickListener implements MaterialDialog.SingleButtonCallback {
  public RemoteManagerDialogClickListener() {}

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    RemoteManagerActivity.ignoreDialogAction(dialog, which);
  }

  public RemoteManagerDialogClickListener(int i) {}
}
