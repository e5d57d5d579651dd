/*
 * Holds typed references to the child views of the cleaner layout, so callers reach them as fields
 * instead of looking each one up. A binding is made by inflate, which inflates
 * R.layout.layout_cleaner and passes the new root to bind, or by calling bind directly on a root
 * that was inflated elsewhere. bind looks up each required id under the root in a fixed order and
 * stops at the first one it cannot find, throwing an error that names it. When every lookup
 * succeeds, bind passes all the views to the constructor. Every field is final and set once there,
 * so a binding reflects the view tree as it was at bind time and never changes afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.sunburst.SunburstView;
import com.tellevo.uilib.view.RadarScanView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.minolin.numberprogressbar.NumberProgressBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The class holds no
 * state beyond the final view references it receives.
 */
public final class CleanerBinding implements ViewBinding {
  /**
   * The layout root, cast from the view passed to bind. It is the same object that getRoot and
   * getRootLayout return, and each other field was found by searching beneath it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Field names often differ from the layout ids they are bound from; this one comes from
   * btnRules. When you look for a view in the layout, search for the id used in bind, not for the
   * field name.
   */
  @NonNull
  public final AppCompatButton rulesButton;

  @NonNull
  public final AppCompatButton scanButton;

  /**
   * The three guideline fields are bound from guidelinev1, guidelinev2 and guidelinevc, which use
   * a lowercase v. A missing guideline fails bind in the same way as any visible view.
   */
  @NonNull
  public final Guideline guidelineV1;

  @NonNull
  public final Guideline guidelineV2;

  @NonNull
  public final Guideline guidelineVc;

  /**
   * The numbered image, card, title, size and value fields are declared and looked up in the order
   * 1, 10, 2 to 9. This follows the text order of their ids (imageView1, imageView10, imageView2
   * and so on). Pair these fields by the number in their names, never by their position in the
   * list.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image10;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView image7;

  @NonNull
  public final ImageView image8;

  @NonNull
  public final ImageView image9;

  /**
   * Goes with appExtCacheCard, appExtCacheTitleText and appExtCacheValueText. All four are bound
   * from ids that end in AppExtCache and sit beside the numbered groups.
   */
  @NonNull
  public final ImageView appExtCacheImage;

  @NonNull
  public final ImageView ruleImage;

  /**
   * The layout has three progress views of different classes: this one from lpiScan,
   * storageProgress from npStorage and typeFilesProgress from progressBarTypeFiles. Each field's
   * declared type must be the class of the view in the layout or one of its supertypes, or the
   * cast in bind fails.
   */
  @NonNull
  public final LinearProgressIndicator scanProgress;

  @NonNull
  public final NumberProgressBar storageProgress;

  /**
   * The four PieChart fields are bound from picChart, picChartData, picChartDataData and
   * picChartObb. The field names drop the pic prefix, so chartDataData maps to picChartDataData.
   */
  @NonNull
  public final PieChart chart;

  @NonNull
  public final PieChart chartData;

  @NonNull
  public final PieChart chartDataData;

  @NonNull
  public final PieChart chartObb;

  @NonNull
  public final ContentLoadingProgressBar typeFilesProgress;

  @NonNull
  public final RadarScanView radarScan;

  /**
   * Each cardN field is bound from the id rlN, from rl1 to rl10, and is typed as
   * CircularRevealCardView. The layout must declare that class or a subclass of it under each of
   * those ids.
   */
  @NonNull
  public final CircularRevealCardView card1;

  @NonNull
  public final CircularRevealCardView card10;

  @NonNull
  public final CircularRevealCardView card2;

  @NonNull
  public final CircularRevealCardView card3;

  @NonNull
  public final CircularRevealCardView card4;

  @NonNull
  public final CircularRevealCardView card5;

  @NonNull
  public final CircularRevealCardView card6;

  @NonNull
  public final CircularRevealCardView card7;

  @NonNull
  public final CircularRevealCardView card8;

  @NonNull
  public final CircularRevealCardView card9;

  @NonNull
  public final CircularRevealCardView appExtCacheCard;

  /**
   * Bound from ruleMatched. This is the one card id that follows neither the rlN pattern nor
   * rlAppExtCache. It goes with ruleImage, ruleText and ruleValueText, which come from ivRule,
   * tvRule and tvvRule.
   */
  @NonNull
  public final CircularRevealCardView ruleMatchedCard;

  /**
   * Each SunburstView pairs with a TextView of the same suffix, for example dataSunburst with
   * dataSunburstText. They are bound from sunburstData and tvSunburstData, and the Default and Obb
   * pairs follow the same pattern.
   */
  @NonNull
  public final SunburstView dataSunburst;

  @NonNull
  public final SunburstView defaultSunburst;

  @NonNull
  public final SunburstView obbSunburst;

  /**
   * Typed as plain TextView, while most text fields are AppCompatTextView. A plain TextView field
   * accepts any TextView subclass in the layout, but narrowing the type here needs the layout's
   * view to be that narrower class.
   */
  @NonNull
  public final TextView dataDataText;

  @NonNull
  public final TextView dataDataSizeText;

  @NonNull
  public final AppCompatTextView fileText;

  @NonNull
  public final AppCompatTextView folderText;

  /**
   * Bound from tvRData. With rDataSizeText, rObbText and rObbSizeText, it forms two label and size
   * pairs that come from the tvRData, tvRDataSize, tvRObb and tvRObbSize ids.
   */
  @NonNull
  public final TextView rDataText;

  @NonNull
  public final TextView rDataSizeText;

  @NonNull
  public final TextView rObbText;

  @NonNull
  public final TextView rObbSizeText;

  @NonNull
  public final AppCompatTextView ruleText;

  @NonNull
  public final AppCompatTextView scanningText;

  @NonNull
  public final AppCompatTextView storageSizeText;

  @NonNull
  public final TextView dataSunburstText;

  @NonNull
  public final TextView defaultSunburstText;

  @NonNull
  public final TextView obbSunburstText;

  /**
   * The titleTextN, sizeTextN and valueTextN fields are bound from tvTN, tvsN and tvvN. Note that
   * the s and v in those ids are lowercase, while the T is uppercase.
   */
  @NonNull
  public final AppCompatTextView titleText1;

  @NonNull
  public final AppCompatTextView titleText10;

  @NonNull
  public final AppCompatTextView titleText2;

  @NonNull
  public final AppCompatTextView titleText3;

  @NonNull
  public final AppCompatTextView titleText4;

  @NonNull
  public final AppCompatTextView titleText5;

  @NonNull
  public final AppCompatTextView titleText6;

  @NonNull
  public final AppCompatTextView titleText7;

  @NonNull
  public final AppCompatTextView titleText8;

  @NonNull
  public final AppCompatTextView titleText9;

  @NonNull
  public final AppCompatTextView appExtCacheTitleText;

  @NonNull
  public final AppCompatTextView totalText;

  @NonNull
  public final AppCompatTextView sizeText1;

  @NonNull
  public final AppCompatTextView sizeText10;

  @NonNull
  public final AppCompatTextView sizeText2;

  @NonNull
  public final AppCompatTextView sizeText3;

  @NonNull
  public final AppCompatTextView sizeText4;

  @NonNull
  public final AppCompatTextView sizeText5;

  @NonNull
  public final AppCompatTextView sizeText6;

  @NonNull
  public final AppCompatTextView sizeText7;

  @NonNull
  public final AppCompatTextView sizeText8;

  @NonNull
  public final AppCompatTextView sizeText9;

  @NonNull
  public final AppCompatTextView valueText1;

  @NonNull
  public final AppCompatTextView valueText10;

  @NonNull
  public final AppCompatTextView valueText2;

  @NonNull
  public final AppCompatTextView valueText3;

  @NonNull
  public final AppCompatTextView valueText4;

  @NonNull
  public final AppCompatTextView valueText5;

  @NonNull
  public final AppCompatTextView valueText6;

  @NonNull
  public final AppCompatTextView valueText7;

  @NonNull
  public final AppCompatTextView valueText8;

  @NonNull
  public final AppCompatTextView valueText9;

  @NonNull
  public final AppCompatTextView appExtCacheValueText;

  @NonNull
  public final AppCompatTextView ruleValueText;

  /**
   * Typed as plain View and bound from the id named view. Because of that plain type, no cast can
   * fail for it, and only a missing view makes its lookup fail.
   */
  @NonNull
  public final View divider;

  public CleanerBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatButton rulesButton,
      @NonNull AppCompatButton scanButton, @NonNull Guideline guidelineV1,
      @NonNull Guideline guidelineV2, @NonNull Guideline guidelineVc, @NonNull ImageView image1,
      @NonNull ImageView image10, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull ImageView image5, @NonNull ImageView image6,
      @NonNull ImageView image7, @NonNull ImageView image8, @NonNull ImageView image9,
      @NonNull ImageView appExtCacheImage, @NonNull ImageView ruleImage,
      @NonNull LinearProgressIndicator scanProgress, @NonNull NumberProgressBar storageProgress,
      @NonNull PieChart chart, @NonNull PieChart chartData, @NonNull PieChart chartDataData,
      @NonNull PieChart chartObb, @NonNull ContentLoadingProgressBar typeFilesProgress,
      @NonNull RadarScanView radarScan, @NonNull CircularRevealCardView card1,
      @NonNull CircularRevealCardView card10, @NonNull CircularRevealCardView card2,
      @NonNull CircularRevealCardView card3, @NonNull CircularRevealCardView card4,
      @NonNull CircularRevealCardView card5, @NonNull CircularRevealCardView card6,
      @NonNull CircularRevealCardView card7, @NonNull CircularRevealCardView card8,
      @NonNull CircularRevealCardView card9, @NonNull CircularRevealCardView appExtCacheCard,
      @NonNull CircularRevealCardView ruleMatchedCard, @NonNull SunburstView dataSunburst,
      @NonNull SunburstView defaultSunburst, @NonNull SunburstView obbSunburst,
      @NonNull TextView dataDataText, @NonNull TextView dataDataSizeText,
      @NonNull AppCompatTextView fileText, @NonNull AppCompatTextView folderText,
      @NonNull TextView rDataText, @NonNull TextView rDataSizeText, @NonNull TextView rObbText,
      @NonNull TextView rObbSizeText, @NonNull AppCompatTextView ruleText,
      @NonNull AppCompatTextView scanningText, @NonNull AppCompatTextView storageSizeText,
      @NonNull TextView dataSunburstText, @NonNull TextView defaultSunburstText,
      @NonNull TextView obbSunburstText, @NonNull AppCompatTextView titleText1,
      @NonNull AppCompatTextView titleText10, @NonNull AppCompatTextView titleText2,
      @NonNull AppCompatTextView titleText3, @NonNull AppCompatTextView titleText4,
      @NonNull AppCompatTextView titleText5, @NonNull AppCompatTextView titleText6,
      @NonNull AppCompatTextView titleText7, @NonNull AppCompatTextView titleText8,
      @NonNull AppCompatTextView titleText9, @NonNull AppCompatTextView appExtCacheTitleText,
      @NonNull AppCompatTextView totalText, @NonNull AppCompatTextView sizeText1,
      @NonNull AppCompatTextView sizeText10, @NonNull AppCompatTextView sizeText2,
      @NonNull AppCompatTextView sizeText3, @NonNull AppCompatTextView sizeText4,
      @NonNull AppCompatTextView sizeText5, @NonNull AppCompatTextView sizeText6,
      @NonNull AppCompatTextView sizeText7, @NonNull AppCompatTextView sizeText8,
      @NonNull AppCompatTextView sizeText9, @NonNull AppCompatTextView valueText1,
      @NonNull AppCompatTextView valueText10, @NonNull AppCompatTextView valueText2,
      @NonNull AppCompatTextView valueText3, @NonNull AppCompatTextView valueText4,
      @NonNull AppCompatTextView valueText5, @NonNull AppCompatTextView valueText6,
      @NonNull AppCompatTextView valueText7, @NonNull AppCompatTextView valueText8,
      @NonNull AppCompatTextView valueText9, @NonNull AppCompatTextView appExtCacheValueText,
      @NonNull AppCompatTextView ruleValueText, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.rulesButton = rulesButton;
    this.scanButton = scanButton;
    this.guidelineV1 = guidelineV1;
    this.guidelineV2 = guidelineV2;
    this.guidelineVc = guidelineVc;
    this.image1 = image1;
    this.image10 = image10;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.appExtCacheImage = appExtCacheImage;
    this.ruleImage = ruleImage;
    this.scanProgress = scanProgress;
    this.storageProgress = storageProgress;
    this.chart = chart;
    this.chartData = chartData;
    this.chartDataData = chartDataData;
    this.chartObb = chartObb;
    this.typeFilesProgress = typeFilesProgress;
    this.radarScan = radarScan;
    this.card1 = card1;
    this.card10 = card10;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.card5 = card5;
    this.card6 = card6;
    this.card7 = card7;
    this.card8 = card8;
    this.card9 = card9;
    this.appExtCacheCard = appExtCacheCard;
    this.ruleMatchedCard = ruleMatchedCard;
    this.dataSunburst = dataSunburst;
    this.defaultSunburst = defaultSunburst;
    this.obbSunburst = obbSunburst;
    this.dataDataText = dataDataText;
    this.dataDataSizeText = dataDataSizeText;
    this.fileText = fileText;
    this.folderText = folderText;
    this.rDataText = rDataText;
    this.rDataSizeText = rDataSizeText;
    this.rObbText = rObbText;
    this.rObbSizeText = rObbSizeText;
    this.ruleText = ruleText;
    this.scanningText = scanningText;
    this.storageSizeText = storageSizeText;
    this.dataSunburstText = dataSunburstText;
    this.defaultSunburstText = defaultSunburstText;
    this.obbSunburstText = obbSunburstText;
    this.titleText1 = titleText1;
    this.titleText10 = titleText10;
    this.titleText2 = titleText2;
    this.titleText3 = titleText3;
    this.titleText4 = titleText4;
    this.titleText5 = titleText5;
    this.titleText6 = titleText6;
    this.titleText7 = titleText7;
    this.titleText8 = titleText8;
    this.titleText9 = titleText9;
    this.appExtCacheTitleText = appExtCacheTitleText;
    this.totalText = totalText;
    this.sizeText1 = sizeText1;
    this.sizeText10 = sizeText10;
    this.sizeText2 = sizeText2;
    this.sizeText3 = sizeText3;
    this.sizeText4 = sizeText4;
    this.sizeText5 = sizeText5;
    this.sizeText6 = sizeText6;
    this.sizeText7 = sizeText7;
    this.sizeText8 = sizeText8;
    this.sizeText9 = sizeText9;
    this.valueText1 = valueText1;
    this.valueText10 = valueText10;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.valueText9 = valueText9;
    this.appExtCacheValueText = appExtCacheValueText;
    this.ruleValueText = ruleValueText;
    this.divider = divider;
  }

  /**
   * Fulfils the ViewBinding contract by returning the same LinearLayout as getRootLayout, but
   * typed only as View. Use getRootLayout when LinearLayout methods are needed.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching the result. With no parent, the layout_
   * attributes on the XML root have nothing to build LayoutParams from and are dropped, so the
   * caller must supply params or add the root to a container.
   */
  @NonNull
  public static CleanerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the null parent is never reached by
    // the add step.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the add step
   * calls a method on it. With attachToParent false, parent may be null and serves only as a
   * source of LayoutParams.
   */
  @NonNull
  public static CleanerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false. The inflater then uses parent only to build
    // LayoutParams and returns the inflated layout itself rather than parent, which bind needs as
    // its root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_cleaner, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. If bind then throws for a missing view, the root has
      // already been added to parent and stays there.
      parent.addView(root);
    }
    // Both inflate overloads and direct callers end in the same bind call, so all of them go
    // through one set of lookups and checks.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id, but the root itself must be a
   * LinearLayout. That cast runs only after all lookups succeed, so a wrong root type surfaces as
   * a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static CleanerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A labeled block, not a loop: break missingId skips the return and continues at the error
    // code after the block. The code after the block runs only through a break, because the
    // success path returns from inside it. The label and the later String variable missingId live
    // in separate Java namespaces, so they do not clash.
    missingId: {
      // Each step sets id before its lookup, so after a break id names the view that failed. If an
      // assignment were moved after its lookup, the error would name the previous id instead.
      id = R.id.btnRules;
      // findChildViewById is generic, so its result is cast to the type of the local on
      // assignment. If a view of an unrelated class sits under this id, a ClassCastException is
      // thrown here rather than a break.
      AppCompatButton rulesButton = ViewBindings.findChildViewById(rootView, id);
      if (rulesButton == null) {
        break missingId;
      }

      id = R.id.btnScan;
      AppCompatButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.guidelinev1;
      Guideline guidelineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV1 == null) {
        break missingId;
      }

      id = R.id.guidelinev2;
      Guideline guidelineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV2 == null) {
        break missingId;
      }

      id = R.id.guidelinevc;
      Guideline guidelineVc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVc == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView image10 = ViewBindings.findChildViewById(rootView, id);
      if (image10 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView image8 = ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView image9 = ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      id = R.id.imageViewAppExtCache;
      ImageView appExtCacheImage = ViewBindings.findChildViewById(rootView, id);
      if (appExtCacheImage == null) {
        break missingId;
      }

      id = R.id.ivRule;
      ImageView ruleImage = ViewBindings.findChildViewById(rootView, id);
      if (ruleImage == null) {
        break missingId;
      }

      id = R.id.lpiScan;
      LinearProgressIndicator scanProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.npStorage;
      NumberProgressBar storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.picChart;
      PieChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.picChartData;
      PieChart chartData = ViewBindings.findChildViewById(rootView, id);
      if (chartData == null) {
        break missingId;
      }

      id = R.id.picChartDataData;
      PieChart chartDataData = ViewBindings.findChildViewById(rootView, id);
      if (chartDataData == null) {
        break missingId;
      }

      id = R.id.picChartObb;
      PieChart chartObb = ViewBindings.findChildViewById(rootView, id);
      if (chartObb == null) {
        break missingId;
      }

      id = R.id.progressBarTypeFiles;
      ContentLoadingProgressBar typeFilesProgress = ViewBindings.findChildViewById(rootView, id);
      if (typeFilesProgress == null) {
        break missingId;
      }

      // radar_scan is the only id written with an underscore, while the field is named radarScan.
      // Renaming the id in the layout means changing this lookup to match.
      id = R.id.radar_scan;
      RadarScanView radarScan = ViewBindings.findChildViewById(rootView, id);
      if (radarScan == null) {
        break missingId;
      }

      id = R.id.rl1;
      CircularRevealCardView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.rl10;
      CircularRevealCardView card10 = ViewBindings.findChildViewById(rootView, id);
      if (card10 == null) {
        break missingId;
      }

      id = R.id.rl2;
      CircularRevealCardView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      CircularRevealCardView card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.rl4;
      CircularRevealCardView card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }

      id = R.id.rl5;
      CircularRevealCardView card5 = ViewBindings.findChildViewById(rootView, id);
      if (card5 == null) {
        break missingId;
      }

      id = R.id.rl6;
      CircularRevealCardView card6 = ViewBindings.findChildViewById(rootView, id);
      if (card6 == null) {
        break missingId;
      }

      id = R.id.rl7;
      CircularRevealCardView card7 = ViewBindings.findChildViewById(rootView, id);
      if (card7 == null) {
        break missingId;
      }

      id = R.id.rl8;
      CircularRevealCardView card8 = ViewBindings.findChildViewById(rootView, id);
      if (card8 == null) {
        break missingId;
      }

      id = R.id.rl9;
      CircularRevealCardView card9 = ViewBindings.findChildViewById(rootView, id);
      if (card9 == null) {
        break missingId;
      }

      id = R.id.rlAppExtCache;
      CircularRevealCardView appExtCacheCard = ViewBindings.findChildViewById(rootView, id);
      if (appExtCacheCard == null) {
        break missingId;
      }

      // ruleMatched breaks the rl naming of the other card ids. It is looked up after
      // rlAppExtCache, so a layout missing both reports rlAppExtCache.
      id = R.id.ruleMatched;
      CircularRevealCardView ruleMatchedCard = ViewBindings.findChildViewById(rootView, id);
      if (ruleMatchedCard == null) {
        break missingId;
      }

      id = R.id.sunburstData;
      SunburstView dataSunburst = ViewBindings.findChildViewById(rootView, id);
      if (dataSunburst == null) {
        break missingId;
      }

      id = R.id.sunburstDefault;
      SunburstView defaultSunburst = ViewBindings.findChildViewById(rootView, id);
      if (defaultSunburst == null) {
        break missingId;
      }

      id = R.id.sunburstObb;
      SunburstView obbSunburst = ViewBindings.findChildViewById(rootView, id);
      if (obbSunburst == null) {
        break missingId;
      }

      // This lookup and several below store into TextView locals rather than AppCompatTextView.
      // That is looser than the neighbouring text fields and lets any TextView subclass in the
      // layout pass the cast.
      id = R.id.tvDataData;
      TextView dataDataText = ViewBindings.findChildViewById(rootView, id);
      if (dataDataText == null) {
        break missingId;
      }

      id = R.id.tvDataDataSize;
      TextView dataDataSizeText = ViewBindings.findChildViewById(rootView, id);
      if (dataDataSizeText == null) {
        break missingId;
      }

      id = R.id.tvFile;
      AppCompatTextView fileText = ViewBindings.findChildViewById(rootView, id);
      if (fileText == null) {
        break missingId;
      }

      id = R.id.tvFolder;
      AppCompatTextView folderText = ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      id = R.id.tvRData;
      TextView rDataText = ViewBindings.findChildViewById(rootView, id);
      if (rDataText == null) {
        break missingId;
      }

      id = R.id.tvRDataSize;
      TextView rDataSizeText = ViewBindings.findChildViewById(rootView, id);
      if (rDataSizeText == null) {
        break missingId;
      }

      id = R.id.tvRObb;
      TextView rObbText = ViewBindings.findChildViewById(rootView, id);
      if (rObbText == null) {
        break missingId;
      }

      id = R.id.tvRObbSize;
      TextView rObbSizeText = ViewBindings.findChildViewById(rootView, id);
      if (rObbSizeText == null) {
        break missingId;
      }

      id = R.id.tvRule;
      AppCompatTextView ruleText = ViewBindings.findChildViewById(rootView, id);
      // Example: if a layout lacks tvRule, every lookup from btnRules through tvRObbSize succeeds,
      // id becomes R.id.tvRule and this check breaks out. bind then throws with the message
      // Missing required view with ID: followed by a resource name ending in id/tvRule.
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.tvScanning;
      AppCompatTextView scanningText = ViewBindings.findChildViewById(rootView, id);
      if (scanningText == null) {
        break missingId;
      }

      id = R.id.tvStorageSize;
      AppCompatTextView storageSizeText = ViewBindings.findChildViewById(rootView, id);
      if (storageSizeText == null) {
        break missingId;
      }

      id = R.id.tvSunburstData;
      TextView dataSunburstText = ViewBindings.findChildViewById(rootView, id);
      if (dataSunburstText == null) {
        break missingId;
      }

      id = R.id.tvSunburstDefault;
      TextView defaultSunburstText = ViewBindings.findChildViewById(rootView, id);
      if (defaultSunburstText == null) {
        break missingId;
      }

      id = R.id.tvSunburstObb;
      TextView obbSunburstText = ViewBindings.findChildViewById(rootView, id);
      if (obbSunburstText == null) {
        break missingId;
      }

      id = R.id.tvT1;
      AppCompatTextView titleText1 = ViewBindings.findChildViewById(rootView, id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.tvT10;
      AppCompatTextView titleText10 = ViewBindings.findChildViewById(rootView, id);
      if (titleText10 == null) {
        break missingId;
      }

      id = R.id.tvT2;
      AppCompatTextView titleText2 = ViewBindings.findChildViewById(rootView, id);
      if (titleText2 == null) {
        break missingId;
      }

      id = R.id.tvT3;
      AppCompatTextView titleText3 = ViewBindings.findChildViewById(rootView, id);
      if (titleText3 == null) {
        break missingId;
      }

      id = R.id.tvT4;
      AppCompatTextView titleText4 = ViewBindings.findChildViewById(rootView, id);
      if (titleText4 == null) {
        break missingId;
      }

      id = R.id.tvT5;
      AppCompatTextView titleText5 = ViewBindings.findChildViewById(rootView, id);
      if (titleText5 == null) {
        break missingId;
      }

      id = R.id.tvT6;
      AppCompatTextView titleText6 = ViewBindings.findChildViewById(rootView, id);
      if (titleText6 == null) {
        break missingId;
      }

      id = R.id.tvT7;
      AppCompatTextView titleText7 = ViewBindings.findChildViewById(rootView, id);
      if (titleText7 == null) {
        break missingId;
      }

      id = R.id.tvT8;
      AppCompatTextView titleText8 = ViewBindings.findChildViewById(rootView, id);
      if (titleText8 == null) {
        break missingId;
      }

      id = R.id.tvT9;
      AppCompatTextView titleText9 = ViewBindings.findChildViewById(rootView, id);
      if (titleText9 == null) {
        break missingId;
      }

      id = R.id.tvTAppExtCache;
      AppCompatTextView appExtCacheTitleText = ViewBindings.findChildViewById(rootView, id);
      if (appExtCacheTitleText == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      AppCompatTextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.tvs1;
      AppCompatTextView sizeText1 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText1 == null) {
        break missingId;
      }

      id = R.id.tvs10;
      AppCompatTextView sizeText10 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText10 == null) {
        break missingId;
      }

      id = R.id.tvs2;
      AppCompatTextView sizeText2 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText2 == null) {
        break missingId;
      }

      id = R.id.tvs3;
      AppCompatTextView sizeText3 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText3 == null) {
        break missingId;
      }

      id = R.id.tvs4;
      AppCompatTextView sizeText4 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText4 == null) {
        break missingId;
      }

      id = R.id.tvs5;
      AppCompatTextView sizeText5 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText5 == null) {
        break missingId;
      }

      id = R.id.tvs6;
      AppCompatTextView sizeText6 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText6 == null) {
        break missingId;
      }

      id = R.id.tvs7;
      AppCompatTextView sizeText7 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText7 == null) {
        break missingId;
      }

      id = R.id.tvs8;
      AppCompatTextView sizeText8 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText8 == null) {
        break missingId;
      }

      id = R.id.tvs9;
      AppCompatTextView sizeText9 = ViewBindings.findChildViewById(rootView, id);
      if (sizeText9 == null) {
        break missingId;
      }

      id = R.id.tvv1;
      AppCompatTextView valueText1 = ViewBindings.findChildViewById(rootView, id);
      if (valueText1 == null) {
        break missingId;
      }

      id = R.id.tvv10;
      AppCompatTextView valueText10 = ViewBindings.findChildViewById(rootView, id);
      if (valueText10 == null) {
        break missingId;
      }

      id = R.id.tvv2;
      AppCompatTextView valueText2 = ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }

      id = R.id.tvv3;
      AppCompatTextView valueText3 = ViewBindings.findChildViewById(rootView, id);
      if (valueText3 == null) {
        break missingId;
      }

      id = R.id.tvv4;
      AppCompatTextView valueText4 = ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      id = R.id.tvv5;
      AppCompatTextView valueText5 = ViewBindings.findChildViewById(rootView, id);
      if (valueText5 == null) {
        break missingId;
      }

      id = R.id.tvv6;
      AppCompatTextView valueText6 = ViewBindings.findChildViewById(rootView, id);
      if (valueText6 == null) {
        break missingId;
      }

      id = R.id.tvv7;
      AppCompatTextView valueText7 = ViewBindings.findChildViewById(rootView, id);
      if (valueText7 == null) {
        break missingId;
      }

      id = R.id.tvv8;
      AppCompatTextView valueText8 = ViewBindings.findChildViewById(rootView, id);
      if (valueText8 == null) {
        break missingId;
      }

      id = R.id.tvv9;
      AppCompatTextView valueText9 = ViewBindings.findChildViewById(rootView, id);
      if (valueText9 == null) {
        break missingId;
      }

      id = R.id.tvvAppExtCache;
      AppCompatTextView appExtCacheValueText = ViewBindings.findChildViewById(rootView, id);
      if (appExtCacheValueText == null) {
        break missingId;
      }

      id = R.id.tvvRule;
      AppCompatTextView ruleValueText = ViewBindings.findChildViewById(rootView, id);
      if (ruleValueText == null) {
        break missingId;
      }

      // The last of the 89 lookups. Because the local is a plain View, any class of view with this
      // id is accepted.
      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Runs only when all 89 lookups found their view. The cast of rootView to LinearLayout
      // happens here, after every child check. The arguments follow the constructor's parameter
      // order one for one, including the 1, 10, 2 to 9 order of the numbered groups.
      return new CleanerBinding((LinearLayout) rootView, rulesButton, scanButton, guidelineV1,
          guidelineV2, guidelineVc, image1, image10, image2, image3, image4, image5, image6, image7,
          image8, image9, appExtCacheImage, ruleImage, scanProgress, storageProgress, chart,
          chartData, chartDataData, chartObb, typeFilesProgress, radarScan, card1, card10, card2,
          card3, card4, card5, card6, card7, card8, card9, appExtCacheCard, ruleMatchedCard,
          dataSunburst, defaultSunburst, obbSunburst, dataDataText, dataDataSizeText, fileText,
          folderText, rDataText, rDataSizeText, rObbText, rObbSizeText, ruleText, scanningText,
          storageSizeText, dataSunburstText, defaultSunburstText, obbSunburstText, titleText1,
          titleText10, titleText2, titleText3, titleText4, titleText5, titleText6, titleText7,
          titleText8, titleText9, appExtCacheTitleText, totalText, sizeText1, sizeText10, sizeText2,
          sizeText3, sizeText4, sizeText5, sizeText6, sizeText7, sizeText8, sizeText9, valueText1,
          valueText10, valueText2, valueText3, valueText4, valueText5, valueText6, valueText7,
          valueText8, valueText9, appExtCacheValueText, ruleValueText, divider);
    }
    // getResourceName returns the full name in package:type/entry form, so the message shows which
    // layout id is absent rather than a bare integer. At this point id always holds a value from
    // R.id, because every step sets it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that catch by type must
    // catch that type. The message is built from a fixed prefix and the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
