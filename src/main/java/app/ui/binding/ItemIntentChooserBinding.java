/*
 * Binds the item_intent_chooser row: a RelativeLayout root with an app name label and a second
 * text label. inflate creates the views from the layout and passes the root to bind. bind finds
 * both labels by ID and, if one is missing, throws an exception naming it rather than return a
 * binding with null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemIntentChooserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView text;

  public ItemIntentChooserBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.appName = appName;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemIntentChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntentChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. Attaching happens through addView
    // below, so a null parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.item_intent_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntentChooserBinding bind(@NonNull View rootView) {
    // Set before each lookup so the message after the block can report which ID failed, for
    // example text when appName is found but text is not.
    int id;
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemIntentChooserBinding((RelativeLayout) rootView, appName, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
