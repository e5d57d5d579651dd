package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/**
 * Binding for fragment_user_apps: the app grid of AppListFragment2.
 */
public final class FragmentUserAppsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView appRv;

  public FragmentUserAppsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView appRv) {
    this.rootView = rootView;
    this.appRv = appRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAppsBinding bind(@NonNull View rootView) {
    RecyclerView appRv = ViewBindings.findChildViewById(rootView, R.id.appRv);
    if (appRv == null) {
      throw new NullPointerException("Missing required view with ID: appRv");
    }
    return new FragmentUserAppsBinding((FrameLayout) rootView, appRv);
  }
}
