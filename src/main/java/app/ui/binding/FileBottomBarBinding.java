/*
 * Gives typed access to the views of the file bottom bar, a horizontally scrolling row of action
 * icons plus a drag indicator with a count. inflate builds the tree and hands its root to bind,
 * which finds seventeen required child views by id and throws as soon as one is missing. The root
 * is exposed twice, as rootView and as actionMenu, so both fields always refer to the same
 * HorizontalScrollView. All fields are final and non-null once an instance is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileBottomBarBinding implements ViewBinding {
  /**
   * Same object as actionMenu; bind casts the passed root to HorizontalScrollView, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final AppCompatImageView actionBackFolder;

  @NonNull
  public final AppCompatImageView actionDayNight;

  /**
   * Unlike the icon fields this is a LinearLayout, the container that groups ivDrag and tvDragNum
   * in the layout found by bind.
   */
  @NonNull
  public final LinearLayout actionDrag;

  @NonNull
  public final AppCompatImageView actionDrive;

  @NonNull
  public final AppCompatImageView actionDriveUpload;

  @NonNull
  public final AppCompatImageView actionFavorite;

  @NonNull
  public final AppCompatImageView actionForwardFolder;

  /**
   * Not looked up by id: bind fills it with the root itself, so changes made through this field
   * affect rootView as well.
   */
  @NonNull
  public final HorizontalScrollView actionMenu;

  @NonNull
  public final AppCompatImageView actionOpen;

  @NonNull
  public final AppCompatImageView actionProperty;

  @NonNull
  public final AppCompatImageView actionSearch;

  @NonNull
  public final AppCompatImageView actionSelectAll;

  @NonNull
  public final AppCompatImageView actionSort;

  @NonNull
  public final AppCompatImageView actionSwitch;

  @NonNull
  public final AppCompatImageView actionUpFolder;

  @NonNull
  public final AppCompatImageView bottomActionNew;

  @NonNull
  public final AppCompatImageView bottomActionUpload;

  @NonNull
  public final AppCompatImageView ivDrag;

  /**
   * Text view beside ivDrag; its id is spelled tv_drag_Num with a capital N, and bind must use
   * that exact spelling to find it.
   */
  @NonNull
  public final AppCompatTextView tvDragNum;

  public FileBottomBarBinding(@NonNull HorizontalScrollView rootView,
      @NonNull AppCompatImageView actionBackFolder, @NonNull AppCompatImageView actionDayNight,
      @NonNull LinearLayout actionDrag, @NonNull AppCompatImageView actionDrive,
      @NonNull AppCompatImageView actionDriveUpload, @NonNull AppCompatImageView actionFavorite,
      @NonNull AppCompatImageView actionForwardFolder, @NonNull HorizontalScrollView actionMenu,
      @NonNull AppCompatImageView actionOpen, @NonNull AppCompatImageView actionProperty,
      @NonNull AppCompatImageView actionSearch, @NonNull AppCompatImageView actionSelectAll,
      @NonNull AppCompatImageView actionSort, @NonNull AppCompatImageView actionSwitch,
      @NonNull AppCompatImageView actionUpFolder, @NonNull AppCompatImageView bottomActionNew,
      @NonNull AppCompatImageView bottomActionUpload, @NonNull AppCompatImageView ivDrag,
      @NonNull AppCompatTextView tvDragNum) {
    this.rootView = rootView;
    this.actionBackFolder = actionBackFolder;
    this.actionDayNight = actionDayNight;
    this.actionDrag = actionDrag;
    this.actionDrive = actionDrive;
    this.actionDriveUpload = actionDriveUpload;
    this.actionFavorite = actionFavorite;
    this.actionForwardFolder = actionForwardFolder;
    this.actionMenu = actionMenu;
    this.actionOpen = actionOpen;
    this.actionProperty = actionProperty;
    this.actionSearch = actionSearch;
    this.actionSelectAll = actionSelectAll;
    this.actionSort = actionSort;
    this.actionSwitch = actionSwitch;
    this.actionUpFolder = actionUpFolder;
    this.bottomActionNew = bottomActionNew;
    this.bottomActionUpload = bottomActionUpload;
    this.ivDrag = ivDrag;
    this.tvDragNum = tvDragNum;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FileBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the bar gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the bar itself, not the parent; attaching
    // happens by hand below, and with attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_file_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileBottomBarBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the id that failed; lookups run in
    // field order, so when several views are missing only the first in this sequence is reported.
    int id;
    missingId: {
      // findChildViewById searches beneath rootView and returns null when no descendant carries
      // the id, which sends control past the block.
      id = R.id.action_back_folder;
      AppCompatImageView actionBackFolder = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionBackFolder == null) {
        break missingId;
      }

      id = R.id.action_dayNight;
      AppCompatImageView actionDayNight = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionDayNight == null) {
        break missingId;
      }

      id = R.id.action_drag;
      // Cast to LinearLayout to match the actionDrag field; if the layout used another view class
      // with this id, the cast would throw ClassCastException instead of reporting a missing view.
      LinearLayout actionDrag = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionDrag == null) {
        break missingId;
      }

      id = R.id.action_drive;
      AppCompatImageView actionDrive = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionDrive == null) {
        break missingId;
      }

      id = R.id.action_drive_upload;
      AppCompatImageView actionDriveUpload = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionDriveUpload == null) {
        break missingId;
      }

      id = R.id.action_favorite;
      AppCompatImageView actionFavorite = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionFavorite == null) {
        break missingId;
      }

      id = R.id.action_forward_folder;
      AppCompatImageView actionForwardFolder = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionForwardFolder == null) {
        break missingId;
      }

      // The root view itself is the action menu
      HorizontalScrollView actionMenu = (HorizontalScrollView) rootView;

      // The actionMenu assignment above needs no null check because rootView is non-null;
      // findChildViewById looks only beneath the root, which is why the root is cast directly
      // rather than searched for.
      id = R.id.action_open;
      AppCompatImageView actionOpen = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionOpen == null) {
        break missingId;
      }

      id = R.id.action_property;
      AppCompatImageView actionProperty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionProperty == null) {
        break missingId;
      }

      id = R.id.action_search;
      AppCompatImageView actionSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionSearch == null) {
        break missingId;
      }

      id = R.id.action_select_all;
      AppCompatImageView actionSelectAll = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionSelectAll == null) {
        break missingId;
      }

      id = R.id.action_sort;
      AppCompatImageView actionSort = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionSort == null) {
        break missingId;
      }

      id = R.id.action_switch;
      AppCompatImageView actionSwitch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionSwitch == null) {
        break missingId;
      }

      id = R.id.action_up_folder;
      AppCompatImageView actionUpFolder = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionUpFolder == null) {
        break missingId;
      }

      id = R.id.bottom_action_new;
      AppCompatImageView bottomActionNew = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomActionNew == null) {
        break missingId;
      }

      id = R.id.bottom_action_upload;
      AppCompatImageView bottomActionUpload = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomActionUpload == null) {
        break missingId;
      }

      id = R.id.iv_drag;
      AppCompatImageView ivDrag = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      // Last lookup; if it succeeds every required view exists and the constructor call below
      // runs.
      id = R.id.tv_drag_Num;
      AppCompatTextView tvDragNum = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDragNum == null) {
        break missingId;
      }

      // rootView and actionMenu receive the same object, one cast here and one above.
      return new FileBottomBarBinding((HorizontalScrollView) rootView, actionBackFolder,
          actionDayNight, actionDrag, actionDrive, actionDriveUpload, actionFavorite,
          actionForwardFolder, actionMenu, actionOpen, actionProperty, actionSearch, actionSelectAll,
          actionSort, actionSwitch, actionUpFolder, bottomActionNew, bottomActionUpload, ivDrag,
          tvDragNum);
    }
    // getResourceName gives the id's name in the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
