/*
 * Gives typed access to the views of the dialog_input_text layout: a LinearLayout root with a
 * title text view, an input field, two more text views, two buttons and a nested LinearLayout.
 * Both inflate overloads end in bind, which can also be called on an existing root. bind requires
 * all seven children and throws on the first one it cannot find, so a binding returned by bind
 * never has a null field. Fields are final and assigned once by the constructor.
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

public final class DialogInputTextBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatButton btnCancel;

  @androidx.annotation.NonNull
  public final AppCompatButton btnOK;

  @androidx.annotation.NonNull
  public final TextView dialogTitle;

  @androidx.annotation.NonNull
  public final TextView errorTip;

  @androidx.annotation.NonNull
  public final TextInputEditText inputEt;

  @androidx.annotation.NonNull
  public final LinearLayout llBottom;

  @androidx.annotation.NonNull
  public final TextView tipTv;

  public DialogInputTextBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull AppCompatButton btnCancel, @androidx.annotation.NonNull AppCompatButton btnOK,
      @androidx.annotation.NonNull TextView dialogTitle, @androidx.annotation.NonNull TextView errorTip,
      @androidx.annotation.NonNull TextInputEditText inputEt, @androidx.annotation.NonNull LinearLayout llBottom,
      @androidx.annotation.NonNull TextView tipTv) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.dialogTitle = dialogTitle;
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
   * Same object as getRoot, typed as LinearLayout for callers that need layout methods without a
   * cast.
   */
  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogInputTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's XML layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogInputTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself here; passing the parent only lets the inflater build
    // matching layout parameters for the root.
    View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
    // Attaching needs a non-null parent; a null one with a true flag fails at addView with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogInputTextBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below with id still
    // set to that view's id; lookups run in the order written, so with both dialogTitle and tipTv
    // absent the message names dialogTitle.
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

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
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

      // All seven views were found; the root itself is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new DialogInputTextBinding((LinearLayout) rootView, btnCancel, btnOK, dialogTitle,
          errorTip, inputEt, llBottom, tipTv);
    }
    // getResourceName maps the int id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
