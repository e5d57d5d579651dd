/*
 * Binds a dialog layout whose LinearLayout root holds a font size edit text, a seek bar and a text
 * view. bind resolves the three children by id, returning a complete binding or throwing with the
 * first missing id, and exposes the root twice, as rootView and as dialog.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding for {@code R.layout.dialog}. */
public final class DialogBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  /**
   * Same object as rootView, so changes made through either field affect one view.
   */
  @NonNull public final LinearLayout dialog;

  @NonNull public final AppCompatEditText fontSize;

  @NonNull public final SeekBar seek;

  @NonNull public final TextView someText;

  public DialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialog,
      @NonNull AppCompatEditText fontSize, @NonNull SeekBar seek, @NonNull TextView someText) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.fontSize = fontSize;
    this.seek = seek;
    this.someText = someText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the "dialog" view.
      LinearLayout dialog = (LinearLayout) rootView;

      // id is first assigned here, so every break below reports a child id; the root cast above
      // never reaches the throw.
      id = R.id.fontSize;
      AppCompatEditText fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      id = R.id.seek;
      SeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.someText;
      TextView someText = ViewBindings.findChildViewById(rootView, id);
      if (someText == null) {
        break missingId;
      }

      return new DialogBinding((LinearLayout) rootView, dialog, fontSize, seek, someText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
