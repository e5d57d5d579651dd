package app.bridge;

import com.afollestad.dialogs.u529_2;

import dialog.DialogAction;

public final class DismissDialogAction implements u529_2.u5ef_2 {
  public DismissDialogAction() {}

  @Override
  public void Ϳ(u529_2 dialog, DialogAction which) {
    // Closes the dialog whichever action was pressed; which is ignored.
    dialog.dismiss();
  }

  public DismissDialogAction(int i) {}
}
