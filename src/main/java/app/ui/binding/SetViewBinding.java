/*
 * Binds the setview layout: a LinearLayout root with two check boxes, a spinner and a text view.
 * bind looks them up in the order checkOpen, checkZoom, spinnerDisplay, textView1 and builds the
 * binding only when all four exist. Otherwise it throws, naming the first missing id. Both inflate
 * overloads go through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SetViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkOpen;

  @NonNull
  public final CheckBox checkZoom;

  @NonNull
  public final Spinner spinnerDisplay;

  /**
   * The Java name is textView, but bind fills it from the id textView1, so that is the id to
   * search for in the layout.
   */
  @NonNull
  public final TextView textView;

  public SetViewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkOpen,
      @NonNull CheckBox checkZoom, @NonNull Spinner spinnerDisplay, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkOpen = checkOpen;
    this.checkZoom = checkZoom;
    this.spinnerDisplay = spinnerDisplay;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static SetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent here only provides layout params. A true flag attaches the root through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.setview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // A break leaves the block with id set to the failing lookup, for example spinnerDisplay when
    // both check boxes were found.
    missingId: {
      id = R.id.checkOpen;
      // A view with this id that is not a CheckBox throws ClassCastException before the null check
      // is reached.
      CheckBox checkOpen = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkOpen == null) {
        break missingId;
      }

      id = R.id.checkZoom;
      CheckBox checkZoom = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkZoom == null) {
        break missingId;
      }

      id = R.id.spinnerDisplay;
      Spinner spinnerDisplay = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinnerDisplay == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SetViewBinding((LinearLayout) rootView, checkOpen, checkZoom, spinnerDisplay,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
