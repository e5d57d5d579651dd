/*
 * Gives typed access to the views of the dialog_input layout, whose root is a LinearLayout holding
 * an input field, two text views, two buttons and a nested LinearLayout. Callers either inflate
 * the layout, which hands the new root to bind, or call bind on a root they already have. bind
 * builds an instance only when all six children are present, and throws otherwise. All fields are
 * final and set once in the constructor, so a binding stays tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogInputBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatButton btnCancel;

  @androidx.annotation.NonNull
  public final AppCompatButton btnOK;

  @androidx.annotation.NonNull
  public final TextView errorTip;

  @androidx.annotation.NonNull
  public final TextInputEditText inputEt;

  @androidx.annotation.NonNull
  public final LinearLayout llBottom;

  @androidx.annotation.NonNull
  public final TextView tipTv;

  public DialogInputBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull AppCompatButton btnCancel, @androidx.annotation.NonNull AppCompatButton btnOK,
      @androidx.annotation.NonNull TextView errorTip, @androidx.annotation.NonNull TextInputEditText inputEt,
      @androidx.annotation.NonNull LinearLayout llBottom, @androidx.annotation.NonNull TextView tipTv) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.errorTip = errorTip;
    this.inputEt = inputEt;
    this.llBottom = llBottom;
    this.tipTv = tipTv;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as LinearLayout so callers need no cast.
   */
  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogInputBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, if any, only supplies layout parameters
    // for the root; adding the view is left to the check below.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException, so a parent is
    // required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogInputBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // Each step assigns id before searching, so a break leaves id holding the view that was not
    // found; if btnOK is absent, id is R.id.btnOK on exit and the btnCancel already found is
    // discarded.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.errorTip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.inputEt;
      TextInputEditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogInputBinding((LinearLayout) rootView, btnCancel, btnOK, errorTip, inputEt,
          llBottom, tipTv);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
