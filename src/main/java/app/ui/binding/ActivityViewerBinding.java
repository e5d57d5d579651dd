/*
 * Wraps the viewer screen's inflated layout and holds its three required children in typed final
 * fields: a page indicator, a ViewPager and a page TextView. Both inflate overloads inflate the
 * layout without attaching it, add it to a parent only on request, and pass the root to bind. bind
 * looks up each child by id, then either builds the binding or throws an exception naming the
 * first id it could not find. Callers use getRoot as the view to show and reach the children
 * through the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tellevo.file.R;
import com.rd.PageIndicatorView;

public final class ActivityViewerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView tvPage;

  public ActivityViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull ViewPager pager,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.pageIndicatorView = pageIndicatorView;
    this.pager = pager;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Attaching
    // is left to the explicit addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The ids are checked in alphabetical order. If both pager and tvPage are missing, only pager
    // is reported, because the break skips the later lookups.
    missingId: {
      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tvPage;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout. Any other root type fails
      // here with ClassCastException rather than with the missing-view exception.
      return new ActivityViewerBinding((RelativeLayout) rootView, pageIndicatorView, pager, tvPage
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
