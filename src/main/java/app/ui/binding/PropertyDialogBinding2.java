/*
 * Binds the property dialog layout to typed fields. inflate builds R.layout.dialog_property and
 * hands its root to bind, which looks up each required child by id and passes them, with the root,
 * to the constructor. The resulting object holds only final references and no other state; callers
 * read the fields to fill in or show the property rows. A missing child makes bind throw rather
 * than return a partly filled binding, and the layout root must be a ScrollView.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/**
 * Holds one final, non-null reference per bound view; bind sets every reference before
 * construction, so no field is ever left unset.
 */
public final class PropertyDialogBinding2 implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot and getRootScrollView both return it, and scrollView
   * below refers to the same object.
   */
  @NonNull
  public final ScrollView root;

  /**
   * Bound to R.id.calculating; the only image view among these fields.
   */
  @NonNull
  public final AppCompatImageView calculating;

  @NonNull
  public final AppCompatEditText canRead;

  @NonNull
  public final AppCompatEditText canWrite;

  @NonNull
  public final AppCompatEditText fileLocationPath;

  @NonNull
  public final AppCompatEditText fileLocationUri;

  @NonNull
  public final AppCompatEditText fileSize;

  /**
   * Typed as a plain TextView, unlike the edit-text value fields, and bound from the view whose id
   * is filetype in lower case.
   */
  @NonNull
  public final TextView fileType;

  @NonNull
  public final AppCompatEditText isHidden;

  @NonNull
  public final AppCompatEditText lastModified;

  @NonNull
  public final AppCompatEditText link;

  @NonNull
  public final AppCompatEditText linuxPermission;

  /**
   * Bound from the view with id property_info; the field name drops the underscore.
   */
  @NonNull
  public final AppCompatEditText propertyInfo;

  /**
   * Not looked up by id: bind passes the cast root here, so this is the same ScrollView as root.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Each TableRow field, from here through tableRowUri, is required in the layout; bind fails on
   * the first one that is absent.
   */
  @NonNull
  public final TableRow tableRowCanRead;

  @NonNull
  public final TableRow tableRowCanWrite;

  @NonNull
  public final TableRow tableRowInfo;

  @NonNull
  public final TableRow tableRowIsHidden;

  @NonNull
  public final TableRow tableRowLastModified;

  @NonNull
  public final TableRow tableRowLink;

  @NonNull
  public final TableRow tableRowLinuxPermission;

  @NonNull
  public final TableRow tableRowPath;

  @NonNull
  public final TableRow tableRowSize;

  @NonNull
  public final TableRow tableRowTotalSpace;

  @NonNull
  public final TableRow tableRowType;

  @NonNull
  public final TableRow tableRowUri;

  @NonNull
  public final AppCompatEditText totalSpace;

  @NonNull
  public final AppCompatEditText tvType;

  /**
   * Parameter filetype feeds field fileType and scrollView1 feeds scrollView. Many adjacent
   * parameters share a type, so the argument order in bind must match this list exactly; a swap
   * would still compile.
   */
  public PropertyDialogBinding2(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView calculating, @NonNull AppCompatEditText canRead,
      @NonNull AppCompatEditText canWrite, @NonNull AppCompatEditText fileLocationPath,
      @NonNull AppCompatEditText fileLocationUri, @NonNull AppCompatEditText fileSize,
      @NonNull TextView filetype, @NonNull AppCompatEditText isHidden,
      @NonNull AppCompatEditText lastModified, @NonNull AppCompatEditText link,
      @NonNull AppCompatEditText linuxPermission, @NonNull AppCompatEditText propertyInfo,
      @NonNull ScrollView scrollView1, @NonNull TableRow tableRowCanRead,
      @NonNull TableRow tableRowCanWrite, @NonNull TableRow tableRowInfo,
      @NonNull TableRow tableRowIsHidden, @NonNull TableRow tableRowLastModified,
      @NonNull TableRow tableRowLink, @NonNull TableRow tableRowLinuxPermission,
      @NonNull TableRow tableRowPath, @NonNull TableRow tableRowSize,
      @NonNull TableRow tableRowTotalSpace, @NonNull TableRow tableRowType,
      @NonNull TableRow tableRowUri, @NonNull AppCompatEditText totalSpace,
      @NonNull AppCompatEditText tvType) {
    this.root = rootView;
    this.calculating = calculating;
    this.canRead = canRead;
    this.canWrite = canWrite;
    this.fileLocationPath = fileLocationPath;
    this.fileLocationUri = fileLocationUri;
    this.fileSize = fileSize;
    this.fileType = filetype;
    this.isHidden = isHidden;
    this.lastModified = lastModified;
    this.link = link;
    this.linuxPermission = linuxPermission;
    this.propertyInfo = propertyInfo;
    this.scrollView = scrollView1;
    this.tableRowCanRead = tableRowCanRead;
    this.tableRowCanWrite = tableRowCanWrite;
    this.tableRowInfo = tableRowInfo;
    this.tableRowIsHidden = tableRowIsHidden;
    this.tableRowLastModified = tableRowLastModified;
    this.tableRowLink = tableRowLink;
    this.tableRowLinuxPermission = tableRowLinuxPermission;
    this.tableRowPath = tableRowPath;
    this.tableRowSize = tableRowSize;
    this.tableRowTotalSpace = tableRowTotalSpace;
    this.tableRowType = tableRowType;
    this.tableRowUri = tableRowUri;
    this.totalSpace = totalSpace;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Same object as getRoot, returned with its concrete ScrollView type so callers need no cast.
   */
  @NonNull
  public ScrollView getRootScrollView() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached to
   * nothing.
   */
  @NonNull
  public static PropertyDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.dialog_property and binds it; when attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static PropertyDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater: with true, LayoutInflater returns the parent instead of
    // the layout root, and bind needs the layout root. Passing parent still lets the root get
    // layout params that suit it.
    View root = inflater.inflate(R.layout.dialog_property, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind throws, the root stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and stops at the first absent one; it builds the
   * binding only when every lookup succeeds.
   */
  @NonNull
  public static PropertyDialogBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: every break jumps past the return to the throw, with id still holding the id
    // that failed. Example: if only tableRowUri is absent, all earlier lookups succeed, id is
    // R.id.tableRowUri at the break, and the message ends with that id's full resource name.
    missingId: {
      id = R.id.calculating;
      AppCompatImageView calculating = ViewBindings.findChildViewById(rootView, id);
      if (calculating == null) {
        break missingId;
      }

      id = R.id.canRead;
      AppCompatEditText canRead = ViewBindings.findChildViewById(rootView, id);
      if (canRead == null) {
        break missingId;
      }

      id = R.id.canWrite;
      AppCompatEditText canWrite = ViewBindings.findChildViewById(rootView, id);
      if (canWrite == null) {
        break missingId;
      }

      id = R.id.fileLocationPath;
      AppCompatEditText fileLocationPath = ViewBindings.findChildViewById(rootView, id);
      if (fileLocationPath == null) {
        break missingId;
      }

      id = R.id.fileLocationUri;
      AppCompatEditText fileLocationUri = ViewBindings.findChildViewById(rootView, id);
      if (fileLocationUri == null) {
        break missingId;
      }

      id = R.id.fileSize;
      AppCompatEditText fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      // The layout id is filetype in lower case; the view found here goes to field fileType.
      id = R.id.filetype;
      TextView filetype = ViewBindings.findChildViewById(rootView, id);
      if (filetype == null) {
        break missingId;
      }

      id = R.id.isHidden;
      AppCompatEditText isHidden = ViewBindings.findChildViewById(rootView, id);
      if (isHidden == null) {
        break missingId;
      }

      id = R.id.lastModified;
      AppCompatEditText lastModified = ViewBindings.findChildViewById(rootView, id);
      if (lastModified == null) {
        break missingId;
      }

      id = R.id.link;
      AppCompatEditText link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.linuxPermission;
      AppCompatEditText linuxPermission = ViewBindings.findChildViewById(rootView, id);
      if (linuxPermission == null) {
        break missingId;
      }

      // The layout id is property_info, written with an underscore, unlike the other ids in this
      // method.
      id = R.id.property_info;
      AppCompatEditText propertyInfo = ViewBindings.findChildViewById(rootView, id);
      if (propertyInfo == null) {
        break missingId;
      }

      // scrollView is the root itself, not a looked-up child; this cast, like the one in the
      // return, throws ClassCastException when rootView is not a ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tableRowCanRead;
      TableRow tableRowCanRead = ViewBindings.findChildViewById(rootView, id);
      if (tableRowCanRead == null) {
        break missingId;
      }

      id = R.id.tableRowCanWrite;
      TableRow tableRowCanWrite = ViewBindings.findChildViewById(rootView, id);
      if (tableRowCanWrite == null) {
        break missingId;
      }

      id = R.id.tableRowInfo;
      TableRow tableRowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tableRowInfo == null) {
        break missingId;
      }

      id = R.id.tableRowIsHidden;
      TableRow tableRowIsHidden = ViewBindings.findChildViewById(rootView, id);
      if (tableRowIsHidden == null) {
        break missingId;
      }

      id = R.id.tableRowLastModified;
      TableRow tableRowLastModified = ViewBindings.findChildViewById(rootView, id);
      if (tableRowLastModified == null) {
        break missingId;
      }

      id = R.id.tableRowLink;
      TableRow tableRowLink = ViewBindings.findChildViewById(rootView, id);
      if (tableRowLink == null) {
        break missingId;
      }

      id = R.id.tableRowLinuxPermission;
      TableRow tableRowLinuxPermission = ViewBindings.findChildViewById(rootView, id);
      if (tableRowLinuxPermission == null) {
        break missingId;
      }

      id = R.id.tableRowPath;
      TableRow tableRowPath = ViewBindings.findChildViewById(rootView, id);
      if (tableRowPath == null) {
        break missingId;
      }

      id = R.id.tableRowSize;
      TableRow tableRowSize = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSize == null) {
        break missingId;
      }

      id = R.id.tableRowTotalSpace;
      TableRow tableRowTotalSpace = ViewBindings.findChildViewById(rootView, id);
      if (tableRowTotalSpace == null) {
        break missingId;
      }

      id = R.id.tableRowType;
      TableRow tableRowType = ViewBindings.findChildViewById(rootView, id);
      if (tableRowType == null) {
        break missingId;
      }

      id = R.id.tableRowUri;
      TableRow tableRowUri = ViewBindings.findChildViewById(rootView, id);
      if (tableRowUri == null) {
        break missingId;
      }

      id = R.id.totalSpace;
      AppCompatEditText totalSpace = ViewBindings.findChildViewById(rootView, id);
      if (totalSpace == null) {
        break missingId;
      }

      id = R.id.tvType;
      AppCompatEditText tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null views.
      return new PropertyDialogBinding2((ScrollView) rootView, calculating, canRead, canWrite,
          fileLocationPath, fileLocationUri, fileSize, filetype, isHidden, lastModified, link,
          linuxPermission, propertyInfo, scrollView, tableRowCanRead, tableRowCanWrite,
          tableRowInfo, tableRowIsHidden, tableRowLastModified, tableRowLink,
          tableRowLinuxPermission, tableRowPath, tableRowSize, tableRowTotalSpace, tableRowType,
          tableRowUri, totalSpace, tvType);
    }
    // getResourceName gives a package:type/entry name, which reads better in the message than the
    // raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required view fails at bind time rather than at a
    // later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
