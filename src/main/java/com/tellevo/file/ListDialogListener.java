/*
 * Callbacks for list dialogs, covering selection, checking, text and page changes, removal, action
 * and menu clicks, and cancel. Every callback except onCancelled receives the item position.
 */
package com.tellevo.file;

public interface ListDialogListener {
    void onItemSelected(int position);
    void onItemsPrepared(int position, CharSequence[] result);
    void onItemChecked(int position, CharSequence[] result, int sum);
	void onBooleanChanged(int position, boolean checked);
    void onActionClicked(int position);
    void onMenuItemClicked(int position);
    void onCancelled();
    void onItemRemoved(int position);
    void onTextChanged(int position, String text);
	void onPageChanged(int position);
    void onPositionSelected(int position);
    void onMultiChoiceChanged(int position, boolean[] result);
}
