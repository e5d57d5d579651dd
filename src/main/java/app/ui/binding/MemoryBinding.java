/*
 * Gives typed access to the fragment_memory layout: five AppCompatButtons and an MPAndroidChart
 * LineChart under a LinearLayout root. The inflate overloads inflate the layout and hand the root
 * to bind, and bind can also be called directly on an existing root. bind finds the six required
 * children in the order addmem, auto, chartRuntime, gc, refresh, stop. It throws a
 * NullPointerException naming the first absent one, so every field of a returned instance holds a
 * view found under that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.tellevo.file.R;
import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MemoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addmem;

  @NonNull
  public final AppCompatButton auto;

  /**
   * The generic lookup in bind casts the found view to LineChart, so the view with this ID must be
   * a LineChart or a subclass of it.
   */
  @NonNull
  public final LineChart chartRuntime;

  @NonNull
  public final AppCompatButton gc;

  @NonNull
  public final AppCompatButton refresh;

  @NonNull
  public final AppCompatButton stop;

  /**
   * Only stores references and checks nothing, so an instance built directly rather than through
   * bind carries whatever the caller passed.
   */
  public MemoryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton addmem,
      @NonNull AppCompatButton auto, @NonNull LineChart chartRuntime, @NonNull AppCompatButton gc,
      @NonNull AppCompatButton refresh, @NonNull AppCompatButton stop) {
    this.rootView = rootView;
    this.addmem = addmem;
    this.auto = auto;
    this.chartRuntime = chartRuntime;
    this.gc = gc;
    this.refresh = refresh;
    this.stop = stop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addmem;
      AppCompatButton addmem = ViewBindings.findChildViewById(rootView, id);
      if (addmem == null) {
        break missingId;
      }

      id = R.id.auto;
      AppCompatButton auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.chartRuntime;
      LineChart chartRuntime = ViewBindings.findChildViewById(rootView, id);
      if (chartRuntime == null) {
        break missingId;
      }

      id = R.id.gc;
      AppCompatButton gc = ViewBindings.findChildViewById(rootView, id);
      if (gc == null) {
        break missingId;
      }

      id = R.id.refresh;
      AppCompatButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.stop;
      AppCompatButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      return new MemoryBinding((LinearLayout) rootView, addmem, auto, chartRuntime, gc, refresh,
          stop);
    }
    // id still holds the ID that failed; for example, it is R.id.gc when addmem, auto and
    // chartRuntime were found but gc was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
