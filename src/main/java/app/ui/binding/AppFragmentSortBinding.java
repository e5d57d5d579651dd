/*
 * Wraps the sort dialog layout so callers reach its check boxes, radio buttons and radio group
 * through typed final fields instead of repeated view lookups. Callers get an instance from
 * inflate, which inflates the layout and hands its root to bind, or from bind directly on a view
 * that already holds the layout. bind looks up every child by id and either returns a fully
 * populated binding or throws, so an instance returned by bind has no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding for {@code R.layout.dialog_app_fragment_sort}. */
public final class AppFragmentSortBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout; getRoot and getRootLayout both return it, the
   * latter with its LinearLayout type kept.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final CheckBox checkBoxName;

  @NonNull public final CheckBox checkBoxSize;

  @NonNull public final CheckBox checkBoxTime;

  @NonNull public final CheckBox checkBoxType;

  @NonNull public final CheckBox checkDefault;

  @NonNull public final LinearLayout gridListSwitch;

  @NonNull public final RadioButton radioDefault;

  @NonNull public final RadioButton radioFirstInstallTime;

  @NonNull public final RadioButton radioGrid;

  @NonNull public final RadioGroup radioGroupDisplay;

  @NonNull public final RadioButton radioLastUpdateTime;

  @NonNull public final RadioButton radioList;

  @NonNull public final RadioButton radioName;

  @NonNull public final RadioButton radioSignatures;

  /**
   * Stores each view as given without checking; bind is the path that guarantees every argument
   * was actually found.
   */
  public AppFragmentSortBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxName, @NonNull CheckBox checkBoxSize,
      @NonNull CheckBox checkBoxTime, @NonNull CheckBox checkBoxType,
      @NonNull CheckBox checkDefault, @NonNull LinearLayout gridListSwitch,
      @NonNull RadioButton radioDefault, @NonNull RadioButton radioFirstInstallTime,
      @NonNull RadioButton radioGrid, @NonNull RadioGroup radioGroupDisplay,
      @NonNull RadioButton radioLastUpdateTime, @NonNull RadioButton radioList,
      @NonNull RadioButton radioName, @NonNull RadioButton radioSignatures) {
    this.rootView = rootView;
    this.checkBoxName = checkBoxName;
    this.checkBoxSize = checkBoxSize;
    this.checkBoxTime = checkBoxTime;
    this.checkBoxType = checkBoxType;
    this.checkDefault = checkDefault;
    this.gridListSwitch = gridListSwitch;
    this.radioDefault = radioDefault;
    this.radioFirstInstallTime = radioFirstInstallTime;
    this.radioGrid = radioGrid;
    this.radioGroupDisplay = radioGroupDisplay;
    this.radioLastUpdateTime = radioLastUpdateTime;
    this.radioList = radioList;
    this.radioName = radioName;
    this.radioSignatures = radioSignatures;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as LinearLayout so callers can use layout methods without a
   * cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached; the caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static AppFragmentSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // parent without adding it. Attaching happens explicitly below, so when attachToParent is true
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_app_fragment_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentSortBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; because it is set before each search, after a break
    // it names the view that was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the throw after it, while full success
    // returns from inside, so the code after the block runs only on failure. Lookups run in field
    // order, so with both checkBoxName and radioName absent, checkBoxName is the one reported.
    missingId: {
      id = R.id.checkBoxName;
      CheckBox checkBoxName = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxName == null) {
        break missingId;
      }

      id = R.id.checkBoxSize;
      CheckBox checkBoxSize = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSize == null) {
        break missingId;
      }

      id = R.id.checkBoxTime;
      CheckBox checkBoxTime = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTime == null) {
        break missingId;
      }

      id = R.id.checkBoxType;
      CheckBox checkBoxType = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxType == null) {
        break missingId;
      }

      id = R.id.checkDefault;
      CheckBox checkDefault = ViewBindings.findChildViewById(rootView, id);
      if (checkDefault == null) {
        break missingId;
      }

      id = R.id.gridListSwitch;
      LinearLayout gridListSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gridListSwitch == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      RadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.radioFirstInstallTime;
      RadioButton radioFirstInstallTime = ViewBindings.findChildViewById(rootView, id);
      if (radioFirstInstallTime == null) {
        break missingId;
      }

      id = R.id.radioGrid;
      RadioButton radioGrid = ViewBindings.findChildViewById(rootView, id);
      if (radioGrid == null) {
        break missingId;
      }

      id = R.id.radioGroupDisplay;
      RadioGroup radioGroupDisplay = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDisplay == null) {
        break missingId;
      }

      id = R.id.radioLastUpdateTime;
      RadioButton radioLastUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (radioLastUpdateTime == null) {
        break missingId;
      }

      id = R.id.radioList;
      RadioButton radioList = ViewBindings.findChildViewById(rootView, id);
      if (radioList == null) {
        break missingId;
      }

      id = R.id.radioName;
      RadioButton radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.radioSignatures;
      RadioButton radioSignatures = ViewBindings.findChildViewById(rootView, id);
      if (radioSignatures == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type makes bind throw
      // ClassCastException here, after all lookups succeeded.
      return new AppFragmentSortBinding((LinearLayout) rootView, checkBoxName, checkBoxSize,
          checkBoxTime, checkBoxType, checkDefault, gridListSwitch, radioDefault,
          radioFirstInstallTime, radioGrid, radioGroupDisplay, radioLastUpdateTime, radioList,
          radioName, radioSignatures);
    }
    // Turns the numeric id into its resource name so the message shows which view the layout
    // lacks; this String and the block label share a name but live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
