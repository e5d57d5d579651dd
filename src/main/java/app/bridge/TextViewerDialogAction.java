/*
 * Material dialog button callback that hands the dialog and the pressed action to
 * TextViewer.dismissDialog; it keeps no state, and the int constructor ignores its argument.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.TextViewer;

import com.afollestad.materialdialogs.DialogAction;

public final class TextViewerDialogAction implements MaterialDialog.SingleButtonCallback {
  public TextViewerDialogAction() {}

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    TextViewer.dismissDialog(dialog, which);
  }

  public TextViewerDialogAction(int i) {}
}
