/*
 * Holds typed references to the views of the dialog_fragment_rename layout: two buttons, a title
 * text view, a text-input field and a TextInputLayout. inflate builds the tree from that layout
 * and delegates to bind. bind looks up each child by id and throws naming the first one absent;
 * otherwise it passes them to the constructor, which stores them. getRoot returns the LinearLayout
 * at the top.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogFragmentRenameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton dialogCancel;

  @NonNull
  public final AppCompatButton dialogConfirm;

  @NonNull
  public final TextInputEditText newName;

  @NonNull
  public final AppCompatTextView renameTitle;

  @NonNull
  public final TextInputLayout textInputLayout;

  public DialogFragmentRenameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton dialogCancel, @NonNull AppCompatButton dialogConfirm,
      @NonNull TextInputEditText newName, @NonNull AppCompatTextView renameTitle,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.newName = newName;
    this.renameTitle = renameTitle;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent only supplies layout params. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRenameBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the failure below can name the missing view.
    int id;
    // Lookups run in the order dialog_cancel, dialog_confirm, newName, renameTitle,
    // textInputLayout. The first null breaks to the throw, so that is the id reported.
    missingId: {
      id = R.id.dialog_cancel;
      AppCompatButton dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      AppCompatButton dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.newName;
      TextInputEditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      id = R.id.renameTitle;
      AppCompatTextView renameTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameTitle == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws a ClassCastException here,
      // after all five lookups have passed.
      return new DialogFragmentRenameBinding((LinearLayout) rootView, dialogCancel, dialogConfirm,
          newName, renameTitle, textInputLayout);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
