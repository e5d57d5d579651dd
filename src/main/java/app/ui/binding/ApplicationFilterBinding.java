/*
 * Gives typed, final references to the root LinearLayout of the layout_applicaiton_filter layout,
 * three ChipGroups and four Chips found in it. The inflate overloads inflate that layout and pass
 * its root to bind, which can also be called directly. bind fetches each of the seven required
 * views in order and either returns the binding or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Every field is final and non-null once constructed, as bind builds an instance only after all
 * seven lookups succeed.
 */
public final class ApplicationFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ChipGroup cgCategory;

  @NonNull
  public final ChipGroup cgSort;

  @NonNull
  public final ChipGroup cgType;

  @NonNull
  public final Chip chip1;

  @NonNull
  public final Chip chip2;

  @NonNull
  public final Chip chip3;

  @NonNull
  public final Chip chip4;

  /**
   * Assigns references only; views passed here directly are not checked against rootView.
   */
  public ApplicationFilterBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup cgCategory,
      @NonNull ChipGroup cgSort, @NonNull ChipGroup cgType, @NonNull Chip chip1, @NonNull Chip chip2,
      @NonNull Chip chip3, @NonNull Chip chip4) {
    this.rootView = rootView;
    this.cgCategory = cgCategory;
    this.cgSort = cgSort;
    this.cgType = cgType;
    this.chip1 = chip1;
    this.chip2 = chip2;
    this.chip3 = chip3;
    this.chip4 = chip4;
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
  public static ApplicationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ApplicationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root rather than parent because attachToRoot is false, which bind
    // needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.layout_applicaiton_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException if rootView is
   * not a LinearLayout.
   */
  @NonNull
  public static ApplicationFilterBinding bind(@NonNull View rootView) {
    // Written before each lookup, so after a break it names the view that failed.
    int id;
    missingId: {
      id = R.id.cgCategory;
      ChipGroup cgCategory = ViewBindings.findChildViewById(rootView, id);
      if (cgCategory == null) {
        break missingId;
      }

      id = R.id.cgSort;
      ChipGroup cgSort = ViewBindings.findChildViewById(rootView, id);
      if (cgSort == null) {
        break missingId;
      }

      id = R.id.cgType;
      ChipGroup cgType = ViewBindings.findChildViewById(rootView, id);
      if (cgType == null) {
        break missingId;
      }

      // Chips are checked after the groups, so if cgSort and chip1 are both missing the message
      // names cgSort.
      id = R.id.chip1;
      Chip chip1 = ViewBindings.findChildViewById(rootView, id);
      if (chip1 == null) {
        break missingId;
      }

      id = R.id.chip2;
      Chip chip2 = ViewBindings.findChildViewById(rootView, id);
      if (chip2 == null) {
        break missingId;
      }

      id = R.id.chip3;
      Chip chip3 = ViewBindings.findChildViewById(rootView, id);
      if (chip3 == null) {
        break missingId;
      }

      id = R.id.chip4;
      Chip chip4 = ViewBindings.findChildViewById(rootView, id);
      if (chip4 == null) {
        break missingId;
      }

      // Reached only when all seven views exist; the cast to LinearLayout happens last.
      return new ApplicationFilterBinding((LinearLayout) rootView, cgCategory, cgSort, cgType,
          chip1, chip2, chip3, chip4);
    }
    // Message carries the full resource name, e.g. "com.tellevo.file:id/chip3".
    String missingId = rootView.getResources().getResourceName(id);
    // A caller gets either a complete binding or this exception, never a partial result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
