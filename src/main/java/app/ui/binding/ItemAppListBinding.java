/*
 * Holds typed references to the item_app_list layout: a ConstraintLayout row with an app tag, an
 * icon, an indicator icon, info text, modification text and a title. inflate creates the tree and
 * hands it to bind. bind resolves the six children by id in order and takes lwp as the root
 * itself, then builds the binding or throws on the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemAppListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appTag;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView indicatorIcon;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final AppCompatTextView lastmodify;

  /**
   * Aliases rootView. Both fields are assigned the same ConstraintLayout in bind.
   */
  @NonNull
  public final ConstraintLayout lwp;

  @NonNull
  public final AppCompatTextView title;

  public ItemAppListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appTag, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView indicatorIcon, @NonNull AppCompatTextView info,
      @NonNull AppCompatTextView lastmodify, @NonNull ConstraintLayout lwp,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.appTag = appTag;
    this.icon = icon;
    this.indicatorIcon = indicatorIcon;
    this.info = info;
    this.lastmodify = lastmodify;
    this.lwp = lwp;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching is done afterwards, so the value passed to
    // bind is the inflated row, not the parent.
    View root = inflater.inflate(R.layout.item_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, and id is set before each one. If both info and title were
    // missing, for example, only info is reported, because its lookup breaks first.
    missingId: {
      id = R.id.appTag;
      AppCompatTextView appTag = ViewBindings.findChildViewById(rootView, id);
      if (appTag == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      AppCompatImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.info;
      AppCompatTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lastmodify;
      AppCompatTextView lastmodify = ViewBindings.findChildViewById(rootView, id);
      if (lastmodify == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which skips the view it is called on, so
      // it is cast here. At this point id still holds R.id.lastmodify, which is harmless, because
      // a failed cast throws and does not break.
      ConstraintLayout lwp = (ConstraintLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root is cast again and is the same object
      // as lwp.
      return new ItemAppListBinding((ConstraintLayout) rootView, appTag, icon, indicatorIcon, info,
          lastmodify, lwp, title);
    }
    // Only a break reaches here. The message carries the resource name of the first absent child,
    // such as one ending in id/appTag when the tag view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
