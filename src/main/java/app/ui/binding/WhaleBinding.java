/*
 * Binds a layout holding two tab widgets and two pagers, from different libraries, to typed
 * fields. All four are required: bind searches for them in declaration order and throws naming the
 * first missing id, so a layout that drops one of them cannot be bound even if the calling code
 * only uses the others.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.astuetz.PagerSlidingTabStrip;
import com.tellevo.file.R;
import com.google.android.material.tabs.TabLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

/** View binding for {@code R.layout.content_whale}. */
public final class WhaleBinding implements ViewBinding {
  /**
   * RelativeLayout root; getRoot returns it as a View and getRootLayout with its own type.
   */
  @NonNull public final RelativeLayout rootView;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final PagerSlidingTabStrip tabs;

  @NonNull public final JazzyViewPager whalePager;

  @NonNull public final ViewPager2 whalePager2;

  public WhaleBinding(@NonNull RelativeLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull PagerSlidingTabStrip tabs, @NonNull JazzyViewPager whalePager,
      @NonNull ViewPager2 whalePager2) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tabs = tabs;
    this.whalePager = whalePager;
    this.whalePager2 = whalePager2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static WhaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params at this point; the optional addView below is what
    // attaches the root, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.content_whale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhaleBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that the throw after the block reports the id that failed.
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.whalePager;
      JazzyViewPager whalePager = ViewBindings.findChildViewById(rootView, id);
      if (whalePager == null) {
        break missingId;
      }

      id = R.id.whalePager2;
      ViewPager2 whalePager2 = ViewBindings.findChildViewById(rootView, id);
      if (whalePager2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new WhaleBinding((RelativeLayout) rootView, tabLayout, tabs, whalePager, whalePager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
