package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.RemoteManagerActivity;

import dialog.DialogAction;

/**
 * Stateless dialog callback that forwards both the dialog and the pressed action to
 * RemoteManagerActivity.dismissDialog.
 */
public final class RemoteManagerDialogAction implements u529_2.u5ef_2 {
  public RemoteManagerDialogAction() {}

  @Override
  public void Ϳ(u529_2 dialog, DialogAction which) {
    RemoteManagerActivity.dismissDialog(dialog, which);
  }

  public RemoteManagerDialogAction(int i) {}
}
