/*
 * Binds the item_file_grid layout to typed final fields, including six ConstraintLayout guidelines
 * next to the icon and text views. The inflate methods inflate the layout and always hand the root
 * to bind; bind can also be called directly on a root that was already inflated. bind finds the
 * nine required children one at a time in a fixed order and returns a binding only when every
 * lookup succeeds, otherwise it throws with the name of the first missing id. The root itself
 * serves as fileView, so no separate child is looked up for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileGridItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fileTag;

  /**
   * Set by bind to the root view, so it is the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout fileView;

  /**
   * The six guidelines are required like the visible children: bind throws if any one of them is
   * absent from the layout.
   */
  @NonNull
  public final Guideline guidelineH1;

  @NonNull
  public final Guideline guidelineH2;

  @NonNull
  public final Guideline guidelineHc;

  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final Guideline guidelineVc;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Plain assignment with no checks; only bind confirms that each view came from the layout.
   */
  public FileGridItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fileTag, @NonNull ConstraintLayout fileView,
      @NonNull Guideline guidelineH1, @NonNull Guideline guidelineH2, @NonNull Guideline guidelineHc,
      @NonNull Guideline guidelineV1, @NonNull Guideline guidelineV2, @NonNull Guideline guidelineVc,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.fileTag = fileTag;
    this.fileView = fileView;
    this.guidelineH1 = guidelineH1;
    this.guidelineH2 = guidelineH2;
    this.guidelineHc = guidelineHc;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.guidelineVc = guidelineVc;
    this.imageIcon = imageIcon;
    this.indicatorIcon = indicatorIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileGridItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no container to build layout params
    // from, so they take effect only once the view is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileGridItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attach off lets the inflater build layout params for the
    // root and still returns the item root instead of the parent.
    View root = inflater.inflate(R.layout.item_file_grid, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileGridItemBinding2 bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.fileTag;
      AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
      if (fileTag == null) {
        break missingId;
      }

      // The cast runs only once fileTag was found; a root that is not a ConstraintLayout then
      // throws ClassCastException rather than the missing-view error.
      ConstraintLayout fileView = (ConstraintLayout) rootView;

      // The generic lookup casts to Guideline, so a view that has this id but is of another type
      // throws ClassCastException instead of being reported as missing.
      id = R.id.guidelineh1;
      Guideline guidelineH1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH1 == null) {
        break missingId;
      }

      id = R.id.guidelineh2;
      Guideline guidelineH2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH2 == null) {
        break missingId;
      }

      id = R.id.guidelinehc;
      Guideline guidelineHc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHc == null) {
        break missingId;
      }

      id = R.id.guidelinev1;
      Guideline guidelineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guidelinev2;
      Guideline guidelineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2 == null) {
        break missingId;
      }

      id = R.id.guidelinevc;
      Guideline guidelineVc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVc == null) {
        break missingId;
      }

      id = R.id.image_Icon;
      AppCompatImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      AppCompatImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only after all nine lookups found their views.
      return new FileGridItemBinding2((ConstraintLayout) rootView, fileTag, fileView, guidelineH1,
          guidelineH2, guidelineHc, guidelineV1, guidelineV2, guidelineVc, imageIcon, indicatorIcon,
          text);
    }
    // getResourceName yields a name of the form package:id/entry; since lookups run in field
    // order, if guidelineh2 and text are both absent the message names guidelineh2, the first to
    // fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
