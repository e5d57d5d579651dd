package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * Binds layout_intent_chooser. All seven child views are required, so bind either returns every
 * one of them or throws.
 */
public final class IntentChooserBinding implements ViewBinding {
  @annotation.NonNull
  public final FrameLayout rootView;

  @annotation.NonNull
  public final ListView listView;

  @annotation.NonNull
  public final LinearLayout loadingArea;

  @annotation.NonNull
  public final AppCompatCheckBox openDefault;

  @annotation.NonNull
  public final AppCompatTextView removeDefault;

  @annotation.NonNull
  public final AppCompatSpinner spDisplay;

  @annotation.NonNull
  public final AppCompatSpinner spFileOrFileProvider;

  @annotation.NonNull
  public final AppCompatTextView title;

  /**
   * Most parameters have distinct types, but the two spinners share one and the two text views
   * share another. Swapping spDisplay with spFileOrFileProvider, or removeDefault with title,
   * would still compile.
   */
  public IntentChooserBinding(@annotation.NonNull FrameLayout rootView, @annotation.NonNull ListView listView,
      @annotation.NonNull LinearLayout loadingArea, @annotation.NonNull AppCompatCheckBox openDefault,
      @annotation.NonNull AppCompatTextView removeDefault, @annotation.NonNull AppCompatSpinner spDisplay,
      @annotation.NonNull AppCompatSpinner spFileOrFileProvider, @annotation.NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadingArea = loadingArea;
    this.openDefault = openDefault;
    this.removeDefault = removeDefault;
    this.spDisplay = spDisplay;
    this.spFileOrFileProvider = spFileOrFileProvider;
    this.title = title;
  }

  @Override
  @annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @annotation.NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @annotation.NonNull
  public static IntentChooserBinding inflate(@annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @annotation.NonNull
  public static IntentChooserBinding inflate(@annotation.NonNull LayoutInflater inflater,
      @annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching waits until after inflation and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_intent_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @annotation.NonNull
  public static IntentChooserBinding bind(@annotation.NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loadingArea;
      LinearLayout loadingArea = ViewBindings.findChildViewById(rootView, id);
      if (loadingArea == null) {
        break missingId;
      }

      id = R.id.openDefault;
      AppCompatCheckBox openDefault = ViewBindings.findChildViewById(rootView, id);
      if (openDefault == null) {
        break missingId;
      }

      id = R.id.removeDefault;
      AppCompatTextView removeDefault = ViewBindings.findChildViewById(rootView, id);
      if (removeDefault == null) {
        break missingId;
      }

      id = R.id.spDisplay;
      AppCompatSpinner spDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spDisplay == null) {
        break missingId;
      }

      id = R.id.spFileOrFileProvider;
      AppCompatSpinner spFileOrFileProvider = ViewBindings.findChildViewById(rootView, id);
      if (spFileOrFileProvider == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new IntentChooserBinding((FrameLayout) rootView, listView, loadingArea, openDefault,
          removeDefault, spDisplay, spFileOrFileProvider, title);
    }
    // Reached only through a break, so id is the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
