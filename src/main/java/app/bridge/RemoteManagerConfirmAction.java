package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.RemoteManagerActivity;

import dialog.DialogAction;

/**
 * Stateless callback delegating to RemoteManagerActivity.dismissDialogOnOk with the dialog and the
 * pressed action.
 */
public final class RemoteManagerConfirmAction implements u529_2.u5ef_2 {
  public RemoteManagerConfirmAction() {}

  @Override
  public void Ϳ(u529_2 dialog, DialogAction which) {
    RemoteManagerActivity.dismissDialogOnOk(dialog, which);
  }

  public RemoteManagerConfirmAction(int i) {}
}
