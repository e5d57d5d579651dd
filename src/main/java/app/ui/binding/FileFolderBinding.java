/*
 * Wraps the views of the file_folder layout, a ConstraintLayout screen, in one object. The screen
 * holds a nested bottom-bar binding, a list container, a scroll view, two guidelines and a
 * progress bar. It also holds a set of navigation entries: eleven cards, three icons and five
 * labels. The inflate overloads produce the root and delegate to bind, which resolves twenty-five
 * required children in a fixed order. It binds actionMenu into a FileBottomBarBinding along the
 * way and passes the results to the constructor in that same order. A missing child stops binding
 * with a NullPointerException carrying the child's resource name. Adding or removing a view in the
 * layout means changing the field list, the constructor parameters, the lookup in bind and the
 * constructor call together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

public final class FileFolderBinding implements ViewBinding {
  /**
   * The layout root itself. getRoot and getRootLayout both return this one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding created from the actionMenu child, so callers reach the bottom bar's own
   * views through it rather than through this class.
   */
  @NonNull
  public final FileBottomBarBinding actionMenu;

  @NonNull
  public final FrameLayout flList;

  /**
   * Found under the ID folder_nav, whose underscore spelling differs from this field's name.
   */
  @NonNull
  public final ScrollView folderNav;

  /**
   * Guideline views come from ConstraintLayout, the same library as the root type.
   */
  @NonNull
  public final Guideline guidelineHc;

  @NonNull
  public final Guideline guidelineVc;

  @NonNull
  public final SquareImageView ivFiles;

  @NonNull
  public final SquareImageView ivFilesAndroidData;

  @NonNull
  public final SquareImageView ivFilesAndroidObb;

  /**
   * The CircularRevealCardView fields from here down to llNavOneDrive are eleven navigation cards.
   * Each is looked up separately in bind, so the layout must contain every one of them for binding
   * to succeed.
   */
  @NonNull
  public final CircularRevealCardView llNavAndroidData;

  @NonNull
  public final CircularRevealCardView llNavAndroidObb;

  @NonNull
  public final CircularRevealCardView llNavAndroidShizuku;

  @NonNull
  public final CircularRevealCardView llNavBaiduNetdisk;

  @NonNull
  public final CircularRevealCardView llNavBox;

  @NonNull
  public final CircularRevealCardView llNavDefaultPath;

  @NonNull
  public final CircularRevealCardView llNavDropbox;

  @NonNull
  public final CircularRevealCardView llNavFiles;

  @NonNull
  public final CircularRevealCardView llNavGoogleDrive;

  @NonNull
  public final CircularRevealCardView llNavNextCloud;

  @NonNull
  public final CircularRevealCardView llNavOneDrive;

  /**
   * A ContentLoadingProgressBar from androidx core, found under the progressBar ID.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * The five TextView fields are looked up after the cards and the progress bar. A layout missing
   * only a label therefore fails after all cards have already been found.
   */
  @NonNull
  public final TextView tvNavAndroidData;

  @NonNull
  public final TextView tvNavAndroidObb;

  @NonNull
  public final TextView tvNavAndroidShizuku;

  @NonNull
  public final TextView tvNavDefaultPath;

  @NonNull
  public final TextView tvNavFiles;

  /**
   * Stores already-resolved views and performs no lookups or null checks. Instances built this way
   * skip the checks that bind performs, so the parameter order must match the field order used by
   * bind's call below.
   */
  public FileFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FileBottomBarBinding actionMenu, @NonNull FrameLayout flList,
      @NonNull ScrollView folderNav, @NonNull Guideline guidelineHc, @NonNull Guideline guidelineVc,
      @NonNull SquareImageView ivFiles, @NonNull SquareImageView ivFilesAndroidData,
      @NonNull SquareImageView ivFilesAndroidObb, @NonNull CircularRevealCardView llNavAndroidData,
      @NonNull CircularRevealCardView llNavAndroidObb,
      @NonNull CircularRevealCardView llNavAndroidShizuku,
      @NonNull CircularRevealCardView llNavBaiduNetdisk, @NonNull CircularRevealCardView llNavBox,
      @NonNull CircularRevealCardView llNavDefaultPath, @NonNull CircularRevealCardView llNavDropbox,
      @NonNull CircularRevealCardView llNavFiles, @NonNull CircularRevealCardView llNavGoogleDrive,
      @NonNull CircularRevealCardView llNavNextCloud, @NonNull CircularRevealCardView llNavOneDrive,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView tvNavAndroidData,
      @NonNull TextView tvNavAndroidObb, @NonNull TextView tvNavAndroidShizuku,
      @NonNull TextView tvNavDefaultPath, @NonNull TextView tvNavFiles) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.flList = flList;
    this.folderNav = folderNav;
    this.guidelineHc = guidelineHc;
    this.guidelineVc = guidelineVc;
    this.ivFiles = ivFiles;
    this.ivFilesAndroidData = ivFilesAndroidData;
    this.ivFilesAndroidObb = ivFilesAndroidObb;
    this.llNavAndroidData = llNavAndroidData;
    this.llNavAndroidObb = llNavAndroidObb;
    this.llNavAndroidShizuku = llNavAndroidShizuku;
    this.llNavBaiduNetdisk = llNavBaiduNetdisk;
    this.llNavBox = llNavBox;
    this.llNavDefaultPath = llNavDefaultPath;
    this.llNavDropbox = llNavDropbox;
    this.llNavFiles = llNavFiles;
    this.llNavGoogleDrive = llNavGoogleDrive;
    this.llNavNextCloud = llNavNextCloud;
    this.llNavOneDrive = llNavOneDrive;
    this.progressBar = progressBar;
    this.tvNavAndroidData = tvNavAndroidData;
    this.tvNavAndroidObb = tvNavAndroidObb;
    this.tvNavAndroidShizuku = tvNavAndroidShizuku;
    this.tvNavDefaultPath = tvNavDefaultPath;
    this.tvNavFiles = tvNavFiles;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FileFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for the root's layout parameters. The caller adds the view
    // to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflater returns this layout's root rather than
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.file_folder, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView is called on
      // parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The lookups follow a fixed sequence. Once one returns null, the labeled block exits and
      // none of the later IDs are checked.
      id = R.id.actionMenu;
      View actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }
      // The nested menu is bound as soon as its view is found, before any other child is checked.
      FileBottomBarBinding binding_actionMenu = FileBottomBarBinding.bind(actionMenu);

      id = R.id.flList;
      FrameLayout flList = ViewBindings.findChildViewById(rootView, id);
      if (flList == null) {
        break missingId;
      }

      // Several layout IDs use other spellings than their fields, such as folder_nav, guidelinehc
      // and guidelinevc. Renaming an ID in the layout requires matching the R.id reference here.
      id = R.id.folder_nav;
      ScrollView folderNav = ViewBindings.findChildViewById(rootView, id);
      if (folderNav == null) {
        break missingId;
      }

      id = R.id.guidelinehc;
      Guideline guidelineHc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHc == null) {
        break missingId;
      }

      id = R.id.guidelinevc;
      Guideline guidelineVc = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVc == null) {
        break missingId;
      }

      id = R.id.ivFiles;
      SquareImageView ivFiles = ViewBindings.findChildViewById(rootView, id);
      if (ivFiles == null) {
        break missingId;
      }

      id = R.id.ivFilesAndroidData;
      SquareImageView ivFilesAndroidData = ViewBindings.findChildViewById(rootView, id);
      if (ivFilesAndroidData == null) {
        break missingId;
      }

      id = R.id.ivFilesAndroidObb;
      SquareImageView ivFilesAndroidObb = ViewBindings.findChildViewById(rootView, id);
      if (ivFilesAndroidObb == null) {
        break missingId;
      }

      // From here on, the eleven llNav card lookups run in the same order as their field
      // declarations.
      id = R.id.llNavAndroidData;
      CircularRevealCardView llNavAndroidData = ViewBindings.findChildViewById(rootView, id);
      if (llNavAndroidData == null) {
        break missingId;
      }

      id = R.id.llNavAndroidObb;
      CircularRevealCardView llNavAndroidObb = ViewBindings.findChildViewById(rootView, id);
      if (llNavAndroidObb == null) {
        break missingId;
      }

      id = R.id.llNavAndroidShizuku;
      CircularRevealCardView llNavAndroidShizuku = ViewBindings.findChildViewById(rootView, id);
      if (llNavAndroidShizuku == null) {
        break missingId;
      }

      id = R.id.llNavBaiduNetdisk;
      CircularRevealCardView llNavBaiduNetdisk = ViewBindings.findChildViewById(rootView, id);
      if (llNavBaiduNetdisk == null) {
        break missingId;
      }

      id = R.id.llNavBox;
      CircularRevealCardView llNavBox = ViewBindings.findChildViewById(rootView, id);
      if (llNavBox == null) {
        break missingId;
      }

      id = R.id.llNavDefaultPath;
      CircularRevealCardView llNavDefaultPath = ViewBindings.findChildViewById(rootView, id);
      if (llNavDefaultPath == null) {
        break missingId;
      }

      id = R.id.llNavDropbox;
      CircularRevealCardView llNavDropbox = ViewBindings.findChildViewById(rootView, id);
      if (llNavDropbox == null) {
        break missingId;
      }

      id = R.id.llNavFiles;
      CircularRevealCardView llNavFiles = ViewBindings.findChildViewById(rootView, id);
      if (llNavFiles == null) {
        break missingId;
      }

      id = R.id.llNavGoogleDrive;
      CircularRevealCardView llNavGoogleDrive = ViewBindings.findChildViewById(rootView, id);
      if (llNavGoogleDrive == null) {
        break missingId;
      }

      id = R.id.llNavNextCloud;
      CircularRevealCardView llNavNextCloud = ViewBindings.findChildViewById(rootView, id);
      if (llNavNextCloud == null) {
        break missingId;
      }

      id = R.id.llNavOneDrive;
      CircularRevealCardView llNavOneDrive = ViewBindings.findChildViewById(rootView, id);
      if (llNavOneDrive == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvNavAndroidData;
      TextView tvNavAndroidData = ViewBindings.findChildViewById(rootView, id);
      if (tvNavAndroidData == null) {
        break missingId;
      }

      id = R.id.tvNavAndroidObb;
      TextView tvNavAndroidObb = ViewBindings.findChildViewById(rootView, id);
      if (tvNavAndroidObb == null) {
        break missingId;
      }

      id = R.id.tvNavAndroidShizuku;
      TextView tvNavAndroidShizuku = ViewBindings.findChildViewById(rootView, id);
      if (tvNavAndroidShizuku == null) {
        break missingId;
      }

      id = R.id.tvNavDefaultPath;
      TextView tvNavDefaultPath = ViewBindings.findChildViewById(rootView, id);
      if (tvNavDefaultPath == null) {
        break missingId;
      }

      id = R.id.tvNavFiles;
      TextView tvNavFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvNavFiles == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The cast requires the inflated root
      // to be a ConstraintLayout, and the arguments line up position by position with the
      // constructor parameters.
      return new FileFolderBinding((ConstraintLayout) rootView, binding_actionMenu, flList,
          folderNav, guidelineHc, guidelineVc, ivFiles, ivFilesAndroidData, ivFilesAndroidObb,
          llNavAndroidData, llNavAndroidObb, llNavAndroidShizuku, llNavBaiduNetdisk, llNavBox,
          llNavDefaultPath, llNavDropbox, llNavFiles, llNavGoogleDrive, llNavNextCloud,
          llNavOneDrive, progressBar, tvNavAndroidData, tvNavAndroidObb, tvNavAndroidShizuku,
          tvNavDefaultPath, tvNavFiles);
    }
    // The id variable keeps the ID of the failed lookup. For example, a layout lacking llNavBox
    // leaves id equal to R.id.llNavBox, so the message names that ID's resource entry.
    // getResourceName throws Resources.NotFoundException if that ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
