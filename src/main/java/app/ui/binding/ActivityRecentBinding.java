package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.activity_recent (RecentFilesActivity): the app bar with its toolbar and
 * loading bar, and the fragment area.
 */
public final class ActivityRecentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final FrameLayout fragmentLayout;
  @NonNull
  public final LinearProgressIndicator lpiRecent;
  @NonNull
  public final Toolbar toolbar;

  public ActivityRecentBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout fragmentLayout, @NonNull LinearProgressIndicator lpiRecent,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.fragmentLayout = fragmentLayout;
    this.lpiRecent = lpiRecent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.fragmentLayout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }
      id = R.id.lpiRecent;
      LinearProgressIndicator lpiRecent = ViewBindings.findChildViewById(rootView, id);
      if (lpiRecent == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new ActivityRecentBinding((LinearLayout) rootView, appBar, fragmentLayout, lpiRecent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
