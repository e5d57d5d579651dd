/*
 * Gives typed access to the two required children of the fragment_lwp layout, a TextView and a
 * GridView, under a LinearLayout root. The inflate overloads inflate that layout and pass the root
 * to bind, which looks up both children and throws a NullPointerException naming the first one
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LwpFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final GridView lwpGrid;

  public LwpFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull GridView lwpGrid) {
    this.rootView = rootView;
    this.empty = empty;
    this.lwpGrid = lwpGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LwpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LwpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lwp, parent, false);
    // When attaching, parent must be non-null; the inflater itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LwpFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // This ID comes from the framework's android.R, not the app's R, so a failure here reports a
      // name like android:id/empty.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.lwp_grid;
      GridView lwpGrid = ViewBindings.findChildViewById(rootView, id);
      if (lwpGrid == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new LwpFragmentBinding((LinearLayout) rootView, empty, lwpGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
