/*
 * Binds the layout_search_result layout: a Toolbar, a ViewStub and a FrameLayout found as
 * children, plus the LinearLayout root held twice, as rootView and searchRoot. bind finds the
 * three children by id and reuses the cast root for the fourth field; inflate creates the tree
 * first and ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchResultBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the stub as found at bind time; once a ViewStub is inflated it removes itself from
   * its parent, so this reference then no longer points at a child of the root.
   */
  @androidx.annotation.NonNull
  public final ViewStub cabStub;

  @androidx.annotation.NonNull
  public final FrameLayout fragmentLayout;

  /**
   * Same object as rootView: bind assigns the cast root here rather than looking a child up.
   */
  @androidx.annotation.NonNull
  public final LinearLayout searchRoot;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  public SearchResultBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ViewStub cabStub, @androidx.annotation.NonNull FrameLayout fragmentLayout,
      @androidx.annotation.NonNull LinearLayout searchRoot, @androidx.annotation.NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cabStub = cabStub;
    this.fragmentLayout = fragmentLayout;
    this.searchRoot = searchRoot;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SearchResultBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SearchResultBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attachToParent true requires a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SearchResultBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.cab_stub;
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      id = R.id.fragmentLayout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // There is no lookup for searchRoot, so id keeps R.id.fragmentLayout and this step cannot
      // break; a root that is not a LinearLayout throws ClassCastException here, before the
      // toolbar lookup.
      LinearLayout searchRoot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new SearchResultBinding((LinearLayout) rootView, cabStub, fragmentLayout, searchRoot,
          toolbar);
    }
    // Reached only by a break, so id names whichever of cab_stub, fragmentLayout or toolbar failed
    // first, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
