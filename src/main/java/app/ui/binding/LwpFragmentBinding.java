package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevo.file.R;

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Binding for fragment_lwp. bind succeeds only with both child views present under a LinearLayout
 * root.
 */
public final class LwpFragmentBinding implements u528_2 {
  @u79a_2
  public final LinearLayout rootView;

  @u79a_2
  public final TextView empty;

  @u79a_2
  public final GridView lwpGrid;

  public LwpFragmentBinding(@u79a_2 LinearLayout rootView, @u79a_2 TextView empty,
      @u79a_2 GridView lwpGrid) {
    this.rootView = rootView;
    this.empty = empty;
    this.lwpGrid = lwpGrid;
  }

  @Override
  @u79a_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @u79a_2
  public static LwpFragmentBinding inflate(@u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @u79a_2
  public static LwpFragmentBinding inflate(@u79a_2 LayoutInflater inflater,
      @u79c_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lwp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @u79a_2
  public static LwpFragmentBinding bind(@u79a_2 View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the framework ID, not an app ID, so the layout must declare the view as
      // @android:id/empty.
      id = android.R.id.empty;
      TextView empty = u529_2.Ϳ(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.lwp_grid;
      GridView lwpGrid = u529_2.Ϳ(rootView, id);
      if (lwpGrid == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LwpFragmentBinding((LinearLayout) rootView, empty, lwpGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
