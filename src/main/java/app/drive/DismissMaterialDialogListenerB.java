package app.drive;

import com.afollestad.dialogs.u529_2;

import ui.DialogAction;

/**
 * Dismisses the dialog whatever action was chosen. The int constructor argument is unused.
 */
public final class DismissMaterialDialogListenerB implements u529_2.u5ef_2 {
	public DismissMaterialDialogListenerB() {}

	@Override
	public final void Ϳ(final u529_2 dialog, final DialogAction action) {
		dialog.dismiss();
	}

	public DismissMaterialDialogListenerB(int i) {}
}
