/*
 * Binds a layout that holds a single drag, drop and swipe list inside a ConstraintLayout root.
 * inflate creates R.layout.layout_clean_rule_list, and bind looks up the list by R.id.rvRules. If
 * the list is absent, bind throws a NullPointerException carrying the resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.tellevo.file.R;

public final class CleanRuleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * List view from the drag-drop-swipe library; it is the only child this binding checks.
   */
  @NonNull
  public final DragDropSwipeRecyclerView rulesRecycler;

  public CleanRuleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DragDropSwipeRecyclerView rvRules) {
    this.rootView = rootView;
    this.rulesRecycler = rvRules;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static CleanRuleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching is done separately so bind receives the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.layout_clean_rule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CleanRuleListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.rvRules;
      DragDropSwipeRecyclerView rvRules = ViewBindings.findChildViewById(rootView, id);
      if (rvRules == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast throws ClassCastException for any other
      // type.
      return new CleanRuleListBinding((ConstraintLayout) rootView, rvRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
