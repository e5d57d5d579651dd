/*
 * Binds the three spinners of the layout_pkg_filter layout, spCategory, spSort and spType, under a
 * LinearLayout root. bind finds each spinner by id and throws NullPointerException naming the
 * first one it cannot find; inflate only creates the view tree and then delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PkgFilterBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatSpinner spCategory;

  @androidx.annotation.NonNull
  public final AppCompatSpinner spSort;

  @androidx.annotation.NonNull
  public final AppCompatSpinner spType;

  /**
   * All three spinners share a type, so the argument order here must match the call in bind:
   * swapping spSort and spType still compiles but binds the wrong views.
   */
  public PkgFilterBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull AppCompatSpinner spCategory, @androidx.annotation.NonNull AppCompatSpinner spSort,
      @androidx.annotation.NonNull AppCompatSpinner spType) {
    this.rootView = rootView;
    this.spCategory = spCategory;
    this.spSort = spSort;
    this.spType = spType;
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
  public static PkgFilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PkgFilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is returned rather than parent, and with
    // attachToParent true parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_pkg_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PkgFilterBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    // Checks run spCategory, spSort, spType; if both spSort and spType are absent the error names
    // spSort, because the block breaks at the first failure.
    missingId: {
      id = R.id.spCategory;
      AppCompatSpinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.spSort;
      AppCompatSpinner spSort = ViewBindings.findChildViewById(rootView, id);
      if (spSort == null) {
        break missingId;
      }

      id = R.id.spType;
      AppCompatSpinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new PkgFilterBinding((LinearLayout) rootView, spCategory, spSort, spType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
