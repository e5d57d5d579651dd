/*
 * Holds the views of the txt_edtor layout, whose root is a CoordinatorLayout. Its six children are
 * an InteractiveScrollView, a RelativeLayout, a page info label, a toolbar, an editable text field
 * and zoom controls. bind finds them by ID in field order and throws a NullPointerException naming
 * the first absent ID. inflate only builds the tree before delegating to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.InteractiveScrollView;

public final class TxtEditorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Found by ID fv, not by an ID matching the field name.
   */
  @NonNull
  public final InteractiveScrollView scrollView;

  /**
   * Found by ID fvc.
   */
  @NonNull
  public final RelativeLayout fragmentLayout;

  @NonNull
  public final TextView pageInfo;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found by ID txtEt.
   */
  @NonNull
  public final AppCompatEditText textEditor;

  /**
   * Found by ID zoombutton.
   */
  @NonNull
  public final ZoomControls zoomControls;

  public TxtEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull InteractiveScrollView scrollView, @NonNull RelativeLayout fragmentLayout,
      @NonNull TextView pageInfo, @NonNull Toolbar toolbar, @NonNull AppCompatEditText textEditor,
      @NonNull ZoomControls zoomControls) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.fragmentLayout = fragmentLayout;
    this.pageInfo = pageInfo;
    this.toolbar = toolbar;
    this.textEditor = textEditor;
    this.zoomControls = zoomControls;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static TxtEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxtEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is txt_edtor; attachToRoot stays false, so the inflated root itself goes
    // to bind, and addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.txt_edtor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxtEditorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fv;
      // A view under fv that is not an InteractiveScrollView fails with ClassCastException on this
      // assignment, not with the missing-view exception.
      InteractiveScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.fvc;
      RelativeLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.pageInfo;
      TextView pageInfo = ViewBindings.findChildViewById(rootView, id);
      if (pageInfo == null) {
        break missingId;
      }

      // The ID name toolbar is the same one that ActivityFragmentContainerBinding looks up in its
      // own layout.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtEt;
      AppCompatEditText textEditor = ViewBindings.findChildViewById(rootView, id);
      if (textEditor == null) {
        break missingId;
      }

      id = R.id.zoombutton;
      ZoomControls zoomControls = ViewBindings.findChildViewById(rootView, id);
      if (zoomControls == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is cast to CoordinatorLayout rather
      // than looked up.
      return new TxtEditorBinding((CoordinatorLayout) rootView, scrollView, fragmentLayout,
          pageInfo, toolbar, textEditor, zoomControls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
