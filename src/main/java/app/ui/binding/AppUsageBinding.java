/*
 * Gives typed, final references to the root LinearLayout of the layout_app_usage layout and to
 * eleven child views, including a pie chart, a sunburst view, two progress views and three
 * guidelines. The inflate overloads inflate that layout and pass its root to bind, and bind can
 * also be called on a root inflated elsewhere. bind searches for each required child in a fixed
 * order and builds the binding only when all are found, otherwise it throws naming the missing id.
 * Unlike the other bindings, three fields carry names different from their ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.sunburst.SunburstView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.minolin.numberprogressbar.NumberProgressBar;

public final class AppUsageBinding implements ViewBinding {
  /**
   * The view passed to bind after a cast to LinearLayout; getRoot and getRootLayout both return
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAppUsage;

  @NonNull
  public final Guideline guidelinev1;

  @NonNull
  public final Guideline guidelinev2;

  @NonNull
  public final Guideline guidelinevc;

  /**
   * Comes from the view with id lpi, as storageProgress comes from npStorage and appUsageChart
   * from picChartAppUsage; renaming one of these fields needs no layout change, but renaming the
   * id needs a matching change in bind.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final NumberProgressBar storageProgress;

  @NonNull
  public final PieChart appUsageChart;

  @NonNull
  public final SunburstView sunburstAppUsage;

  @NonNull
  public final AppCompatTextView tvStorageSize;

  @NonNull
  public final TextView tvSunburstAppUsage;

  @NonNull
  public final AppCompatTextView tvTotal;

  /**
   * Parameters keep the id names (lpi, npStorage, picChartAppUsage) and are assigned to
   * differently named fields below.
   */
  public AppUsageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAppUsage,
      @NonNull Guideline guidelinev1, @NonNull Guideline guidelinev2, @NonNull Guideline guidelinevc,
      @NonNull LinearProgressIndicator lpi, @NonNull NumberProgressBar npStorage,
      @NonNull PieChart picChartAppUsage, @NonNull SunburstView sunburstAppUsage,
      @NonNull AppCompatTextView tvStorageSize, @NonNull TextView tvSunburstAppUsage,
      @NonNull AppCompatTextView tvTotal) {
    this.rootView = rootView;
    this.btnAppUsage = btnAppUsage;
    this.guidelinev1 = guidelinev1;
    this.guidelinev2 = guidelinev2;
    this.guidelinevc = guidelinevc;
    this.progressIndicator = lpi;
    this.storageProgress = npStorage;
    this.appUsageChart = picChartAppUsage;
    this.sunburstAppUsage = sunburstAppUsage;
    this.tvStorageSize = tvStorageSize;
    this.tvSunburstAppUsage = tvSunburstAppUsage;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AppUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static AppUsageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind while parent, if given, still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.layout_app_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id and ClassCastException if rootView is not
   * a LinearLayout.
   */
  @NonNull
  public static AppUsageBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it holds the id whose view was absent.
    int id;
    // A failed lookup breaks out of this block; only a full set of views reaches the return inside
    // it.
    missingId: {
      id = R.id.btnAppUsage;
      AppCompatButton btnAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (btnAppUsage == null) {
        break missingId;
      }

      id = R.id.guidelinev1;
      Guideline guidelinev1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelinev1 == null) {
        break missingId;
      }

      id = R.id.guidelinev2;
      Guideline guidelinev2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelinev2 == null) {
        break missingId;
      }

      id = R.id.guidelinevc;
      Guideline guidelinevc = ViewBindings.findChildViewById(rootView, id);
      if (guidelinevc == null) {
        break missingId;
      }

      // The guidelines are required like any other view: if, say, guidelinev2 is missing, bind
      // throws before reaching lpi.
      id = R.id.lpi;
      LinearProgressIndicator lpi = ViewBindings.findChildViewById(rootView, id);
      if (lpi == null) {
        break missingId;
      }

      id = R.id.npStorage;
      NumberProgressBar npStorage = ViewBindings.findChildViewById(rootView, id);
      if (npStorage == null) {
        break missingId;
      }

      id = R.id.picChartAppUsage;
      PieChart picChartAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (picChartAppUsage == null) {
        break missingId;
      }

      id = R.id.sunburstAppUsage;
      SunburstView sunburstAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (sunburstAppUsage == null) {
        break missingId;
      }

      id = R.id.tvStorageSize;
      AppCompatTextView tvStorageSize = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageSize == null) {
        break missingId;
      }

      id = R.id.tvSunburstAppUsage;
      TextView tvSunburstAppUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvSunburstAppUsage == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast of rootView runs last, after all children were located.
      return new AppUsageBinding((LinearLayout) rootView, btnAppUsage, guidelinev1, guidelinev2,
          guidelinevc, lpi, npStorage, picChartAppUsage, sunburstAppUsage, tvStorageSize,
          tvSunburstAppUsage, tvTotal);
    }
    // Produces a name such as "com.tellevo.file:id/lpi", i.e. the id name rather than the field
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Exception instead of null, so a caller never gets a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
