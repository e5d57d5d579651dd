/*
 * Holds typed references to the views of the fragment_icon_size_setting layout, so callers can
 * reach them without repeated lookups. A caller either inflates the layout through one of the
 * inflate overloads, which pass the new root to bind, or passes a root it already has straight to
 * bind. bind looks up every required child by ID in a fixed order and wraps the gridItem include
 * in a nested FileGridItemBinding2. It builds the instance only when all of them are present;
 * otherwise it throws a NullPointerException naming the first absent ID. All public fields are
 * final and are set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IconSizeSettingBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final AppCompatButton btnMax;

  @NonNull
  public final AppCompatButton btnMin;

  @NonNull
  public final AppCompatButton dp144;

  @NonNull
  public final AppCompatButton dp192;

  @NonNull
  public final AppCompatButton dp48;

  @NonNull
  public final AppCompatButton dp64;

  @NonNull
  public final AppCompatButton dp72;

  @NonNull
  public final AppCompatButton dp96;

  @NonNull
  public final HorizontalScrollView flSize;

  /**
   * Holds a nested binding for the included grid item, not the raw View; bind creates it from the
   * view found under R.id.gridItem.
   */
  @NonNull
  public final FileGridItemBinding2 gridItem;

  @NonNull
  public final LinearLayout gridLayout;

  @NonNull
  public final LinearLayout gridPreview;

  @NonNull
  public final View mask;

  @NonNull
  public final AppCompatSeekBar sbGridWidth;

  @NonNull
  public final AppCompatTextView tvGridWith;

  @NonNull
  public final TextView tvWidth;

  /**
   * Stores each reference as given and performs no lookups or null checks, so only an instance
   * obtained through bind is known to have every field taken from the layout.
   */
  public IconSizeSettingBinding2(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull AppCompatButton btnMax, @NonNull AppCompatButton btnMin,
      @NonNull AppCompatButton dp144, @NonNull AppCompatButton dp192,
      @NonNull AppCompatButton dp48, @NonNull AppCompatButton dp64,
      @NonNull AppCompatButton dp72, @NonNull AppCompatButton dp96,
      @NonNull HorizontalScrollView flSize, @NonNull FileGridItemBinding2 gridItem,
      @NonNull LinearLayout gridLayout, @NonNull LinearLayout gridPreview, @NonNull View mask,
      @NonNull AppCompatSeekBar sbGridWidth, @NonNull AppCompatTextView tvGridWith,
      @NonNull TextView tvWidth) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnMax = btnMax;
    this.btnMin = btnMin;
    this.dp144 = dp144;
    this.dp192 = dp192;
    this.dp48 = dp48;
    this.dp64 = dp64;
    this.dp72 = dp72;
    this.dp96 = dp96;
    this.flSize = flSize;
    this.gridItem = gridItem;
    this.gridLayout = gridLayout;
    this.gridPreview = gridPreview;
    this.mask = mask;
    this.sbGridWidth = sbGridWidth;
    this.tvGridWith = tvGridWith;
    this.tvWidth = tvWidth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconSizeSettingBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the inflater has no container from which to build
    // layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconSizeSettingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root gets layout
    // params suited to it, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.fragment_icon_size_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because this call dereferences
      // it.
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing ID throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static IconSizeSettingBinding2 bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it, with no
    // separate flag.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnMax;
      AppCompatButton btnMax = ViewBindings.findChildViewById(rootView, id);
      if (btnMax == null) {
        break missingId;
      }

      id = R.id.btnMin;
      AppCompatButton btnMin = ViewBindings.findChildViewById(rootView, id);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.dp144;
      AppCompatButton dp144 = ViewBindings.findChildViewById(rootView, id);
      if (dp144 == null) {
        break missingId;
      }

      id = R.id.dp192;
      AppCompatButton dp192 = ViewBindings.findChildViewById(rootView, id);
      if (dp192 == null) {
        break missingId;
      }

      id = R.id.dp48;
      AppCompatButton dp48 = ViewBindings.findChildViewById(rootView, id);
      if (dp48 == null) {
        break missingId;
      }

      id = R.id.dp64;
      AppCompatButton dp64 = ViewBindings.findChildViewById(rootView, id);
      if (dp64 == null) {
        break missingId;
      }

      id = R.id.dp72;
      AppCompatButton dp72 = ViewBindings.findChildViewById(rootView, id);
      if (dp72 == null) {
        break missingId;
      }

      id = R.id.dp96;
      AppCompatButton dp96 = ViewBindings.findChildViewById(rootView, id);
      if (dp96 == null) {
        break missingId;
      }

      id = R.id.flSize;
      HorizontalScrollView flSize = ViewBindings.findChildViewById(rootView, id);
      if (flSize == null) {
        break missingId;
      }

      id = R.id.gridItem;
      // Looked up as a plain View because it is an included layout; the next line wraps it.
      View gridItem = ViewBindings.findChildViewById(rootView, id);
      if (gridItem == null) {
        break missingId;
      }
      // The nested binding is created at this point in the sequence, before gridLayout and the
      // later views are looked up.
      FileGridItemBinding2 binding_gridItem = FileGridItemBinding2.bind(gridItem);

      id = R.id.gridLayout;
      LinearLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.gridPreview;
      LinearLayout gridPreview = ViewBindings.findChildViewById(rootView, id);
      if (gridPreview == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.sbGridWidth;
      AppCompatSeekBar sbGridWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbGridWidth == null) {
        break missingId;
      }

      id = R.id.tvGridWith;
      AppCompatTextView tvGridWith = ViewBindings.findChildViewById(rootView, id);
      if (tvGridWith == null) {
        break missingId;
      }

      id = R.id.tvWidth;
      TextView tvWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast requires rootView to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown here.
      return new IconSizeSettingBinding2((ConstraintLayout) rootView, btnConfirm, btnMax, btnMin,
          dp144, dp192, dp48, dp64, dp72, dp96, flSize, binding_gridItem, gridLayout, gridPreview,
          mask, sbGridWidth, tvGridWith, tvWidth);
    }
    // Reached only through a break, with id holding the first ID that was not found; the later
    // lookups are skipped, so if btnMax and mask are both absent only btnMax is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
