/*
 * Holds typed references to the views of the apps screen layout, so callers reach them through
 * fields instead of repeated lookups. Both inflate overloads inflate R.layout.layout_apps and hand
 * the new tree to bind. bind looks up each required child by ID in a fixed order and passes them
 * all to the constructor in one call. It fails fast with a NullPointerException naming the first
 * ID it cannot find, so a binding built through bind never holds a null view. The fields are final
 * and set once, so the object mirrors only the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import eightbitlab.com.blurview.BlurView;

public final class AppsLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it is given to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView appRecycler;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ChipGroup categoryChips;

  @NonNull
  public final ChipGroup gridOrListChips;

  @NonNull
  public final ChipGroup sortChips;

  @NonNull
  public final ChipGroup typeChips;

  @NonNull
  public final Chip allChip;

  @NonNull
  public final Chip gridChip;

  @NonNull
  public final Chip inLauncherChip;

  @NonNull
  public final Chip listChip;

  @NonNull
  public final Chip notSystemChip;

  @NonNull
  public final Chip systemChip;

  @NonNull
  public final Chip wallpaperChip;

  @NonNull
  public final AppCompatImageButton closeFilterButton;

  @NonNull
  public final AppCompatImageButton filterButton;

  @NonNull
  public final BlurView filterBlur;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final LinearProgressIndicator appsProgress;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * Bound from R.id.tieSearch2, a second text field separate from searchInput, which comes from
   * R.id.tieSearch.
   */
  @NonNull
  public final TextInputEditText searchInputAlt;

  /**
   * Not the same view as rootView: this is a child RelativeLayout found by R.id.top_bar inside the
   * root.
   */
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final AppCompatTextView categoryLabel;

  @NonNull
  public final AppCompatTextView sortLabel;

  @NonNull
  public final AppCompatTextView typeLabel;

  /**
   * Stores each view as given without checks; only bind guarantees non-null arguments, so a direct
   * caller must supply real views itself.
   */
  public AppsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView appRv,
      @NonNull AppCompatImageButton back, @NonNull ChipGroup cgCategory,
      @NonNull ChipGroup cgGridOrList, @NonNull ChipGroup cgSort, @NonNull ChipGroup cgType,
      @NonNull Chip chipAll, @NonNull Chip chipGrid, @NonNull Chip chipInLauncher,
      @NonNull Chip chipList, @NonNull Chip chipNotSystem, @NonNull Chip chipSystem,
      @NonNull Chip chipWallpaper, @NonNull AppCompatImageButton closeFilter,
      @NonNull AppCompatImageButton filter, @NonNull BlurView filterBlurView,
      @NonNull LinearLayout llFilter, @NonNull LinearProgressIndicator lpiApps,
      @NonNull TextInputEditText tieSearch, @NonNull TextInputEditText tieSearch2,
      @NonNull RelativeLayout topBar, @NonNull AppCompatTextView tvCategory,
      @NonNull AppCompatTextView tvSort, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.appRecycler = appRv;
    this.backButton = back;
    this.categoryChips = cgCategory;
    this.gridOrListChips = cgGridOrList;
    this.sortChips = cgSort;
    this.typeChips = cgType;
    this.allChip = chipAll;
    this.gridChip = chipGrid;
    this.inLauncherChip = chipInLauncher;
    this.listChip = chipList;
    this.notSystemChip = chipNotSystem;
    this.systemChip = chipSystem;
    this.wallpaperChip = chipWallpaper;
    this.closeFilterButton = closeFilter;
    this.filterButton = filter;
    this.filterBlur = filterBlurView;
    this.filterLayout = llFilter;
    this.appsProgress = lpiApps;
    this.searchInput = tieSearch;
    this.searchInputAlt = tieSearch2;
    this.topBar = topBar;
    this.categoryLabel = tvCategory;
    this.sortLabel = tvSort;
    this.typeLabel = tvType;
  }

  /**
   * Returns the same RelativeLayout stored as rootView; this is the view to attach to a window or
   * parent container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static AppsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout parameters. The add
    // below keeps the returned view the layout root, whereas attaching inside inflate would return
    // the parent and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.layout_apps, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppsLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept for the error message.
    int id;
    // The return sits at the end of this block, so control falls out of it only through a break,
    // with id still holding the ID of the failing lookup.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one in this
      // sequence is reported.
      id = R.id.appRv;
      RecyclerView appRv = ViewBindings.findChildViewById(rootView, id);
      if (appRv == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cgCategory;
      ChipGroup cgCategory = ViewBindings.findChildViewById(rootView, id);
      if (cgCategory == null) {
        break missingId;
      }

      id = R.id.cgGridOrList;
      ChipGroup cgGridOrList = ViewBindings.findChildViewById(rootView, id);
      if (cgGridOrList == null) {
        break missingId;
      }

      id = R.id.cgSort;
      ChipGroup cgSort = ViewBindings.findChildViewById(rootView, id);
      if (cgSort == null) {
        break missingId;
      }

      id = R.id.cgType;
      ChipGroup cgType = ViewBindings.findChildViewById(rootView, id);
      if (cgType == null) {
        break missingId;
      }

      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      // Example: if the layout lacks chipGrid but has every view from appRv through chipAll, id is
      // R.id.chipGrid at the break. The exception text is then "Missing required view with ID: "
      // followed by its name in package:id/chipGrid form.
      id = R.id.chipGrid;
      Chip chipGrid = ViewBindings.findChildViewById(rootView, id);
      if (chipGrid == null) {
        break missingId;
      }

      id = R.id.chipInLauncher;
      Chip chipInLauncher = ViewBindings.findChildViewById(rootView, id);
      if (chipInLauncher == null) {
        break missingId;
      }

      id = R.id.chipList;
      Chip chipList = ViewBindings.findChildViewById(rootView, id);
      if (chipList == null) {
        break missingId;
      }

      id = R.id.chipNotSystem;
      Chip chipNotSystem = ViewBindings.findChildViewById(rootView, id);
      if (chipNotSystem == null) {
        break missingId;
      }

      id = R.id.chipSystem;
      Chip chipSystem = ViewBindings.findChildViewById(rootView, id);
      if (chipSystem == null) {
        break missingId;
      }

      id = R.id.chipWallpaper;
      Chip chipWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (chipWallpaper == null) {
        break missingId;
      }

      id = R.id.closeFilter;
      AppCompatImageButton closeFilter = ViewBindings.findChildViewById(rootView, id);
      if (closeFilter == null) {
        break missingId;
      }

      id = R.id.filter;
      AppCompatImageButton filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterBlurView;
      BlurView filterBlurView = ViewBindings.findChildViewById(rootView, id);
      if (filterBlurView == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.lpiApps;
      LinearProgressIndicator lpiApps = ViewBindings.findChildViewById(rootView, id);
      if (lpiApps == null) {
        break missingId;
      }

      id = R.id.tieSearch;
      TextInputEditText tieSearch = ViewBindings.findChildViewById(rootView, id);
      if (tieSearch == null) {
        break missingId;
      }

      id = R.id.tieSearch2;
      TextInputEditText tieSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (tieSearch2 == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvSort;
      AppCompatTextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Runs only after every lookup has found its view; the cast throws ClassCastException if the
      // passed root is not a RelativeLayout.
      return new AppsLayoutBinding((RelativeLayout) rootView, appRv, back, cgCategory, cgGridOrList,
          cgSort, cgType, chipAll, chipGrid, chipInLauncher, chipList, chipNotSystem, chipSystem,
          chipWallpaper, closeFilter, filter, filterBlurView, llFilter, lpiApps, tieSearch,
          tieSearch2, topBar, tvCategory, tvSort, tvType);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException, so callers that want to recover must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
