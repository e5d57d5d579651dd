package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;

import u1080.u528_2;
import u1080.u529_2;

/**
 * Same shape as DialogInputBinding with dialogTitle added, bound from R.layout.dialog_input_text.
 * The shared views use the same ids in both.
 */
public final class DialogInputTextBinding implements u528_2 {
  @u588.u79a_2
  public final LinearLayout rootView;

  @u588.u79a_2
  public final AppCompatButton btnCancel;

  @u588.u79a_2
  public final AppCompatButton btnOK;

  @u588.u79a_2
  public final TextView dialogTitle;

  @u588.u79a_2
  public final TextView errorTip;

  @u588.u79a_2
  public final TextInputEditText inputEt;

  @u588.u79a_2
  public final LinearLayout llBottom;

  @u588.u79a_2
  public final TextView tipTv;

  public DialogInputTextBinding(@u588.u79a_2 LinearLayout rootView,
      @u588.u79a_2 AppCompatButton btnCancel, @u588.u79a_2 AppCompatButton btnOK,
      @u588.u79a_2 TextView dialogTitle, @u588.u79a_2 TextView errorTip,
      @u588.u79a_2 TextInputEditText inputEt, @u588.u79a_2 LinearLayout llBottom,
      @u588.u79a_2 TextView tipTv) {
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
  @u588.u79a_2
  public View getRoot() {
    return rootView;
  }

  @u588.u79a_2
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @u588.u79a_2
  public static DialogInputTextBinding inflate(@u588.u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @u588.u79a_2
  public static DialogInputTextBinding inflate(@u588.u79a_2 LayoutInflater inflater,
      @u588.u79c_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated LinearLayout is returned and bound, not parent. A
    // null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @u588.u79a_2
  public static DialogInputTextBinding bind(@u588.u79a_2 View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // A break is the only route to the throw below, with id holding the failed id. It is
    // R.id.dialogTitle if both buttons were found. Lookup order decides which id is named when
    // several are absent.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = u529_2.Ϳ(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = u529_2.Ϳ(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = u529_2.Ϳ(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.errorTip;
      TextView errorTip = u529_2.Ϳ(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.inputEt;
      TextInputEditText inputEt = u529_2.Ϳ(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = u529_2.Ϳ(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = u529_2.Ϳ(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout. The cast runs only after all
      // seven lookups succeed.
      return new DialogInputTextBinding((LinearLayout) rootView, btnCancel, btnOK, dialogTitle,
          errorTip, inputEt, llBottom, tipTv);
    }
    // The resource name, not the raw int, goes into the message so the missing view can be found
    // in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
