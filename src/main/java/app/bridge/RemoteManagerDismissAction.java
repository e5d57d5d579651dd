package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.RemoteManagerActivity;

import dialog.DialogAction;

/**
 * Stateless callback forwarding the dialog and the pressed action to
 * RemoteManagerActivity.dismissDialogOnCancel.
 */
public final class RemoteManagerDismissAction implements u529_2.u5ef_2 {
  public RemoteManagerDismissAction() {}

  @Override
  public void Ϳ(u529_2 dialog, DialogAction which) {
    RemoteManagerActivity.dismissDialogOnCancel(dialog, which);
  }

  public RemoteManagerDismissAction(int i) {}
}
