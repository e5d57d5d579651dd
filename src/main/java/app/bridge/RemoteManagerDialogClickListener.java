package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.RemoteManagerActivity;

import dialog.DialogAction;

/**
 * Stateless dialog callback delegating to RemoteManagerActivity.ignoreDialogAction, so one
 * instance can be shared.
 */
public final class RemoteManagerDialogClickListener implements u529_2.u5ef_2 {
  public RemoteManagerDialogClickListener() {}

  @Override
  public void Ϳ(u529_2 dialog, DialogAction which) {
    RemoteManagerActivity.ignoreDialogAction(dialog, which);
  }

  public RemoteManagerDialogClickListener(int i) {}
}
