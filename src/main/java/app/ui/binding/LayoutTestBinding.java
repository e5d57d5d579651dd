package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevo.file.R;

import u1080.u528_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Binding for layout_test, whose root has no required children.
 */
public final class LayoutTestBinding implements u528_2 {
  @u79a_2
  public final LinearLayout rootView;

  public LayoutTestBinding(@u79a_2 LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @u79a_2
  public View getRoot() {
    return rootView;
  }

  @u79a_2
  public LinearLayout getTypedRoot() {
    return rootView;
  }

  @u79a_2
  public static LayoutTestBinding inflate(@u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @u79a_2
  public static LayoutTestBinding inflate(@u79a_2 LayoutInflater inflater, @u79c_2 ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @u79a_2
  public static LayoutTestBinding bind(@u79a_2 View rootView) {
    // Casting null to LinearLayout does not throw, so without this check a null root would give a
    // binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutTestBinding((LinearLayout) rootView);
  }
}
