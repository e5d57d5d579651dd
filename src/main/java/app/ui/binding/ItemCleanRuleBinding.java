/*
 * Binds the item_clean_rule layout, whose root is a CircularRevealCardView, to a drag icon, a
 * plain side-line view and four text views. inflate builds the tree and bind fills the final
 * fields. A binding is only created once all six child lookups succeed; otherwise bind throws with
 * the resource name of the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

public final class ItemCleanRuleBinding implements ViewBinding {
  @NonNull
  public final CircularRevealCardView rootView;

  @NonNull
  public final AppCompatImageView dragIcon;

  /**
   * The same object as rootView, exposed again under this name; bind takes it from the root by
   * cast, not by id.
   */
  @NonNull
  public final CircularRevealCardView ruleItem;

  /**
   * Typed as a plain View, so any view type carrying the sideLeftLine id is accepted without a
   * cast failure.
   */
  @NonNull
  public final View sideLeftLine;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ItemCleanRuleBinding(@NonNull CircularRevealCardView rootView,
      @NonNull AppCompatImageView dragIcon, @NonNull CircularRevealCardView ruleItem,
      @NonNull View sideLeftLine, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvLocation, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.dragIcon = dragIcon;
    this.ruleItem = ruleItem;
    this.sideLeftLine = sideLeftLine;
    this.tvContent = tvContent;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns rootView with its card type, unlike getRoot, which the ViewBinding interface types as
   * View.
   */
  @NonNull
  public CircularRevealCardView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemCleanRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCleanRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand afterwards. A null parent is
    // therefore allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_clean_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCleanRuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The view with the drag_icon id fills dragIcon. If the view under that id is not an
      // AppCompatImageView, the generic lookup's assignment throws ClassCastException.
      id = R.id.drag_icon;
      AppCompatImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
      if (dragIcon == null) {
        break missingId;
      }

      // The cast comes after the drag_icon lookup. A non-card root with no drag_icon child
      // therefore reports the missing id, while a non-card root that has one throws
      // ClassCastException here.
      CircularRevealCardView ruleItem = (CircularRevealCardView) rootView;

      id = R.id.sideLeftLine;
      View sideLeftLine = ViewBindings.findChildViewById(rootView, id);
      if (sideLeftLine == null) {
        break missingId;
      }

      // The four text views are checked in the order content, location, time, title. With
      // tvLocation and tvTitle both gone, the message names tvLocation.
      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      AppCompatTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCleanRuleBinding((CircularRevealCardView) rootView, dragIcon, ruleItem,
          sideLeftLine, tvContent, tvLocation, tvTime, tvTitle);
    }
    // getResourceName turns the int id into a readable package:type/entry name, which keeps the
    // exception text useful.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
