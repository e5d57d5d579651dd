/*
 * Holds typed references to the views of the app property dialog layout, whose root is a
 * ScrollView: four TextViews, ten AppCompatEditText fields, one button and ten TableRow
 * containers. inflate creates the layout and forwards its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind checks all 25 children in a fixed order and throws on
 * the first one that is absent, so an instance made by bind carries a view in every field. The
 * constructor only stores what it is given and does no lookups of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class AppPropertyDialogBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appVersionCode;

  @NonNull
  public final TextView appVersionName;

  @NonNull
  public final AppCompatButton copyApk;

  @NonNull
  public final AppCompatEditText fileLocationPath;

  @NonNull
  public final AppCompatEditText fileSize;

  @NonNull
  public final TextView filetype;

  @NonNull
  public final AppCompatEditText info;

  @NonNull
  public final AppCompatEditText installer;

  @NonNull
  public final AppCompatEditText lastModified;

  @NonNull
  public final AppCompatEditText packagename;

  /**
   * The ten TableRow fields are looked up and required like the other views. Removing a row from
   * the layout makes bind throw even if no caller ever reads that field.
   */
  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRow3;

  @NonNull
  public final TableRow tableRow4;

  @NonNull
  public final TableRow tableRow5;

  @NonNull
  public final TableRow tableRow6;

  @NonNull
  public final TableRow tableRowName;

  @NonNull
  public final TableRow tableRowSource;

  @NonNull
  public final TableRow tableRowVersionCode;

  @NonNull
  public final TableRow tableRowVersionName;

  @NonNull
  public final AppCompatEditText tvName;

  @NonNull
  public final AppCompatEditText tvType;

  @NonNull
  public final AppCompatEditText tvVersionCode;

  @NonNull
  public final AppCompatEditText tvVersionName;

  /**
   * Arguments are stored exactly as given, in the order bind passes them. Many parameters share a
   * type, such as the ten TableRow or ten AppCompatEditText ones, so swapping two of them still
   * compiles but would put the wrong view in a field.
   */
  public AppPropertyDialogBinding(@NonNull ScrollView rootView, @NonNull TextView appName,
      @NonNull TextView appVersionCode, @NonNull TextView appVersionName,
      @NonNull AppCompatButton copyApk, @NonNull AppCompatEditText fileLocationPath,
      @NonNull AppCompatEditText fileSize, @NonNull TextView filetype,
      @NonNull AppCompatEditText info, @NonNull AppCompatEditText installer,
      @NonNull AppCompatEditText lastModified, @NonNull AppCompatEditText packagename,
      @NonNull TableRow tableRow1, @NonNull TableRow tableRow2, @NonNull TableRow tableRow3,
      @NonNull TableRow tableRow4, @NonNull TableRow tableRow5, @NonNull TableRow tableRow6,
      @NonNull TableRow tableRowName, @NonNull TableRow tableRowSource,
      @NonNull TableRow tableRowVersionCode, @NonNull TableRow tableRowVersionName,
      @NonNull AppCompatEditText tvName, @NonNull AppCompatEditText tvType,
      @NonNull AppCompatEditText tvVersionCode, @NonNull AppCompatEditText tvVersionName) {
    this.rootView = rootView;
    this.appName = appName;
    this.appVersionCode = appVersionCode;
    this.appVersionName = appVersionName;
    this.copyApk = copyApk;
    this.fileLocationPath = fileLocationPath;
    this.fileSize = fileSize;
    this.filetype = filetype;
    this.info = info;
    this.installer = installer;
    this.lastModified = lastModified;
    this.packagename = packagename;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow3 = tableRow3;
    this.tableRow4 = tableRow4;
    this.tableRow5 = tableRow5;
    this.tableRow6 = tableRow6;
    this.tableRowName = tableRowName;
    this.tableRowSource = tableRowSource;
    this.tableRowVersionCode = tableRowVersionCode;
    this.tableRowVersionName = tableRowVersionName;
    this.tvName = tvName;
    this.tvType = tvType;
    this.tvVersionCode = tvVersionCode;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ScrollView so scroll methods can be called
   * without a cast.
   */
  @NonNull
  public ScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AppPropertyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPropertyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive the root's layout params from it, while
    // attaching is done by hand afterwards. A true attachToParent therefore needs a non-null
    // parent, as addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_app_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPropertyDialogBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id set.
    int id;
    missingId: {
      // Some ids are snake case, such as app_name, app_version_code and app_version_name, while
      // the matching locals and fields are camel case. Searching the layout for the field name
      // will not find these three ids.
      id = R.id.app_name;
      // The lookup result is cast to the declared local type at this assignment. A view that has
      // this id but is of another class therefore fails with ClassCastException instead of the
      // missing-view message below.
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_version_code;
      TextView appVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (appVersionCode == null) {
        break missingId;
      }

      id = R.id.app_version_name;
      TextView appVersionName = ViewBindings.findChildViewById(rootView, id);
      if (appVersionName == null) {
        break missingId;
      }

      id = R.id.copyApk;
      AppCompatButton copyApk = ViewBindings.findChildViewById(rootView, id);
      if (copyApk == null) {
        break missingId;
      }

      id = R.id.fileLocationPath;
      AppCompatEditText fileLocationPath = ViewBindings.findChildViewById(rootView, id);
      if (fileLocationPath == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatEditText fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.filetype;
      TextView filetype = ViewBindings.findChildViewById(rootView, id);
      if (filetype == null) {
        break missingId;
      }

      id = R.id.info;
      AppCompatEditText info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.installer;
      AppCompatEditText installer = ViewBindings.findChildViewById(rootView, id);
      if (installer == null) {
        break missingId;
      }

      id = R.id.lastModified;
      AppCompatEditText lastModified = ViewBindings.findChildViewById(rootView, id);
      if (lastModified == null) {
        break missingId;
      }

      id = R.id.packagename;
      AppCompatEditText packagename = ViewBindings.findChildViewById(rootView, id);
      if (packagename == null) {
        break missingId;
      }

      // The numbered rows are checked before the named rows. When several views are missing, the
      // message names the earliest one in this sequence, for example tableRow3 ahead of
      // tableRowName.
      id = R.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
        break missingId;
      }

      id = R.id.tableRow3;
      TableRow tableRow3 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow3 == null) {
        break missingId;
      }

      id = R.id.tableRow4;
      TableRow tableRow4 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow4 == null) {
        break missingId;
      }

      id = R.id.tableRow5;
      TableRow tableRow5 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow5 == null) {
        break missingId;
      }

      id = R.id.tableRow6;
      TableRow tableRow6 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow6 == null) {
        break missingId;
      }

      id = R.id.tableRowName;
      TableRow tableRowName = ViewBindings.findChildViewById(rootView, id);
      if (tableRowName == null) {
        break missingId;
      }

      id = R.id.tableRowSource;
      TableRow tableRowSource = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSource == null) {
        break missingId;
      }

      id = R.id.tableRowVersionCode;
      TableRow tableRowVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tableRowVersionCode == null) {
        break missingId;
      }

      id = R.id.tableRowVersionName;
      TableRow tableRowVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tableRowVersionName == null) {
        break missingId;
      }

      // The four tv fields are AppCompatEditText, not TextView, so the layout must declare these
      // ids on an edit-text type for the casts to succeed.
      id = R.id.tvName;
      AppCompatEditText tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatEditText tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvVersionCode;
      AppCompatEditText tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      AppCompatEditText tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The layout's root has to be a ScrollView; another root type fails at this cast with
      // ClassCastException.
      return new AppPropertyDialogBinding((ScrollView) rootView, appName, appVersionCode,
          appVersionName, copyApk, fileLocationPath, fileSize, filetype, info, installer,
          lastModified, packagename, tableRow1, tableRow2, tableRow3, tableRow4, tableRow5,
          tableRow6, tableRowName, tableRowSource, tableRowVersionCode, tableRowVersionName, tvName,
          tvType, tvVersionCode, tvVersionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with both fileSize and tvType absent, the loop of checks stops at fileSize, so the
    // message ends with fileSize's full resource name, package:id/fileSize.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
