/*
 * Wraps the views of the sort dialog layout so callers reach each widget through a final field
 * instead of repeated ID lookups. The two inflate overloads build the view tree from
 * dialog_fragment_sort and hand it to bind, which checks each required child, casts the root to
 * ScrollView and calls the constructor. bind can also be called directly on a tree inflated
 * elsewhere. Once built, the object only holds references to the live views shared with the
 * dialog's owner and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class SortDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnIconSetting;

  @NonNull
  public final AppCompatCheckBox checkBoxName;

  @NonNull
  public final AppCompatCheckBox checkBoxSize;

  @NonNull
  public final AppCompatCheckBox checkBoxTime;

  @NonNull
  public final AppCompatCheckBox checkBoxType;

  @NonNull
  public final AppCompatCheckBox checkDefault;

  @NonNull
  public final LinearLayout columnSet;

  @NonNull
  public final AppCompatSeekBar gridColumn;

  @NonNull
  public final LinearLayout gridListSwitch;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  @NonNull
  public final AppCompatRadioButton radioGrid;

  @NonNull
  public final RadioGroup radioGroupDisplay;

  @NonNull
  public final AppCompatRadioButton radioList;

  @NonNull
  public final AppCompatRadioButton radioName;

  @NonNull
  public final AppCompatRadioButton radioSize;

  @NonNull
  public final AppCompatRadioButton radioTime;

  @NonNull
  public final AppCompatRadioButton radioType;

  /**
   * Refers to the same ScrollView as rootView when the binding comes from bind, since bind passes
   * the cast root for both; the constructor itself would accept two distinct views.
   */
  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final AppCompatCheckBox showHidden;

  @NonNull
  public final AppCompatTextView tvColumn;

  /**
   * Stores the given views with no checks, and the parameter scrollView1 becomes the scrollContent
   * field; nothing here confirms that the views belong to one tree, which only bind verifies.
   */
  public SortDialogBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnIconSetting, @NonNull AppCompatCheckBox checkBoxName,
      @NonNull AppCompatCheckBox checkBoxSize, @NonNull AppCompatCheckBox checkBoxTime,
      @NonNull AppCompatCheckBox checkBoxType, @NonNull AppCompatCheckBox checkDefault,
      @NonNull LinearLayout columnSet, @NonNull AppCompatSeekBar gridColumn,
      @NonNull LinearLayout gridListSwitch,
      @NonNull AppCompatRadioButton radioDefault, @NonNull AppCompatRadioButton radioGrid,
      @NonNull RadioGroup radioGroupDisplay, @NonNull AppCompatRadioButton radioList,
      @NonNull AppCompatRadioButton radioName, @NonNull AppCompatRadioButton radioSize,
      @NonNull AppCompatRadioButton radioTime, @NonNull AppCompatRadioButton radioType,
      @NonNull ScrollView scrollView1, @NonNull AppCompatCheckBox showHidden,
      @NonNull AppCompatTextView tvColumn) {
    this.rootView = rootView;
    this.btnIconSetting = btnIconSetting;
    this.checkBoxName = checkBoxName;
    this.checkBoxSize = checkBoxSize;
    this.checkBoxTime = checkBoxTime;
    this.checkBoxType = checkBoxType;
    this.checkDefault = checkDefault;
    this.columnSet = columnSet;
    this.gridColumn = gridColumn;
    this.gridListSwitch = gridListSwitch;
    this.radioDefault = radioDefault;
    this.radioGrid = radioGrid;
    this.radioGroupDisplay = radioGroupDisplay;
    this.radioList = radioList;
    this.radioName = radioName;
    this.radioSize = radioSize;
    this.radioTime = radioTime;
    this.radioType = radioType;
    this.scrollContent = scrollView1;
    this.showHidden = showHidden;
    this.tvColumn = tvColumn;
  }

  /**
   * Satisfies the ViewBinding contract with the root typed as plain View; getRootView below
   * returns the same object typed as ScrollView, so callers needing scrolling methods avoid a
   * cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot derive layout parameters for the root from a container, and
   * the result is attached to nothing.
   */
  @NonNull
  public static SortDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the root is
    // added by hand below; passing parent still lets the inflater build layout parameters matching
    // that container.
    View root = inflater.inflate(R.layout.dialog_fragment_sort, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortDialogBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the error code,
    // while id keeps the ID tried last. Lookups run in the order written, so if both checkBoxSize
    // and tvColumn are absent, only checkBoxSize is reported.
    missingId: {
      id = R.id.btnIconSetting;
      AppCompatButton btnIconSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnIconSetting == null) {
        break missingId;
      }

      id = R.id.checkBoxName;
      AppCompatCheckBox checkBoxName = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxName == null) {
        break missingId;
      }

      id = R.id.checkBoxSize;
      AppCompatCheckBox checkBoxSize = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSize == null) {
        break missingId;
      }

      id = R.id.checkBoxTime;
      AppCompatCheckBox checkBoxTime = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTime == null) {
        break missingId;
      }

      id = R.id.checkBoxType;
      AppCompatCheckBox checkBoxType = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxType == null) {
        break missingId;
      }

      id = R.id.checkDefault;
      AppCompatCheckBox checkDefault = ViewBindings.findChildViewById(rootView, id);
      if (checkDefault == null) {
        break missingId;
      }

      id = R.id.column_set;
      LinearLayout columnSet = ViewBindings.findChildViewById(rootView, id);
      if (columnSet == null) {
        break missingId;
      }

      id = R.id.grid_column;
      AppCompatSeekBar gridColumn = ViewBindings.findChildViewById(rootView, id);
      if (gridColumn == null) {
        break missingId;
      }

      id = R.id.gridListSwitch;
      LinearLayout gridListSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gridListSwitch == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.radioGrid;
      AppCompatRadioButton radioGrid = ViewBindings.findChildViewById(rootView, id);
      if (radioGrid == null) {
        break missingId;
      }

      id = R.id.radioGroupDisplay;
      RadioGroup radioGroupDisplay = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDisplay == null) {
        break missingId;
      }

      id = R.id.radioList;
      AppCompatRadioButton radioList = ViewBindings.findChildViewById(rootView, id);
      if (radioList == null) {
        break missingId;
      }

      id = R.id.radioName;
      AppCompatRadioButton radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.radioSize;
      AppCompatRadioButton radioSize = ViewBindings.findChildViewById(rootView, id);
      if (radioSize == null) {
        break missingId;
      }

      id = R.id.radioTime;
      AppCompatRadioButton radioTime = ViewBindings.findChildViewById(rootView, id);
      if (radioTime == null) {
        break missingId;
      }

      id = R.id.radioType;
      AppCompatRadioButton radioType = ViewBindings.findChildViewById(rootView, id);
      if (radioType == null) {
        break missingId;
      }

      // The root is reused as scrollContent without a lookup. If rootView is not a ScrollView this
      // cast throws ClassCastException here, before showHidden and tv_column are checked, so a
      // missing view among those two would go unreported.
      ScrollView scrollContent = (ScrollView) rootView;

      id = R.id.showHidden;
      AppCompatCheckBox showHidden = ViewBindings.findChildViewById(rootView, id);
      if (showHidden == null) {
        break missingId;
      }

      id = R.id.tv_column;
      AppCompatTextView tvColumn = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so both ScrollView arguments are the same
      // object.
      return new SortDialogBinding((ScrollView) rootView, btnIconSetting, checkBoxName, checkBoxSize,
          checkBoxTime, checkBoxType, checkDefault, columnSet, gridColumn, gridListSwitch,
          radioDefault, radioGrid, radioGroupDisplay, radioList, radioName, radioSize, radioTime,
          radioType, scrollContent, showHidden, tvColumn);
    }
    // Reached only through a break, so id names the child that was not found; getResourceName
    // gives the full name in package:type/entry form, for example one ending in id/tv_column.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends bind with an exception rather than a partly filled binding, so a
    // returned object has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
