/*
 * Holds typed references to the seven child views of the layout_intent_chooser layout under a
 * FrameLayout root: a list, a loading area, a check box, two text views and two spinners. inflate
 * creates the view tree and hands it to bind, and bind looks up each child by id, so a binding
 * only comes out of either path once every view has been found. The fields are final and set once
 * in the constructor, so callers read them directly instead of searching the tree again.
 */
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IntentChooserBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final ListView listView;

  @androidx.annotation.NonNull
  public final LinearLayout loadingArea;

  @androidx.annotation.NonNull
  public final AppCompatCheckBox openDefault;

  @androidx.annotation.NonNull
  public final AppCompatTextView removeDefault;

  @androidx.annotation.NonNull
  public final AppCompatSpinner spDisplay;

  @androidx.annotation.NonNull
  public final AppCompatSpinner spFileOrFileProvider;

  @androidx.annotation.NonNull
  public final AppCompatTextView title;

  /**
   * The constructor checks nothing; only bind ensures that every argument is non-null, so code
   * calling it directly must supply the same views itself.
   */
  public IntentChooserBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull ListView listView,
      @androidx.annotation.NonNull LinearLayout loadingArea, @androidx.annotation.NonNull AppCompatCheckBox openDefault,
      @androidx.annotation.NonNull AppCompatTextView removeDefault, @androidx.annotation.NonNull AppCompatSpinner spDisplay,
      @androidx.annotation.NonNull AppCompatSpinner spFileOrFileProvider, @androidx.annotation.NonNull AppCompatTextView title) {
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
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static IntentChooserBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static IntentChooserBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params from it; attach stays false so
    // the returned view is the layout root rather than parent, and addView below attaches it. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_intent_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static IntentChooserBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    // Any failed lookup breaks out to the code after this block, which throws; reaching the end of
    // the block means all seven views were found and the method returns.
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

      // The cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new IntentChooserBinding((FrameLayout) rootView, listView, loadingArea, openDefault,
          removeDefault, spDisplay, spFileOrFileProvider, title);
    }
    // id still holds the lookup that failed, so getResourceName yields its package:type/name form,
    // for example ending in id/spDisplay when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
