package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.TextViewer;

import dialog.DialogAction;

/**
 * Stateless dialog callback that forwards the dialog and the pressed action to
 * TextViewer.dismissDialog.
 */
public final class TextViewerDialogAction implements u529_2.u5ef_2 {
  public TextViewerDialogAction() {}

  @Override
  public void Ϳ(u529_2 dialog, DialogAction which) {
    TextViewer.dismissDialog(dialog, which);
  }

  public TextViewerDialogAction(int i) {}
}
