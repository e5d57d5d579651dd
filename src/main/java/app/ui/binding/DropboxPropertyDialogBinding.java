/*
 * Holds typed references to the 34 views of the dialog_dropbox_property layout, a ScrollView root
 * containing image views, AppCompatEditText value fields and the TableRow rows around them. As in
 * the other binding, both inflate overloads funnel into bind, which looks up every child by ID in
 * a fixed order and then hands them all to the constructor. The lookup stops at the first ID that
 * cannot be found under the root and throws a NullPointerException naming it, so a binding is
 * either complete or never created. The root is not searched for but cast, and it is stored twice,
 * as rootView and as scrollView.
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

public final class DropboxPropertyDialogBinding implements ViewBinding {
  /**
   * Same object as scrollView, since bind passes the cast root into both constructor slots.
   */
  @NonNull
  public final ScrollView rootView;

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
   * Declared as a plain TextView, unlike tvType and the other value fields, which are
   * AppCompatEditText; bind looks it up with that type.
   */
  @NonNull
  public final TextView filetype;

  @NonNull
  public final AppCompatEditText isHidden;

  @NonNull
  public final AppCompatImageView ivThumbnail;

  @NonNull
  public final AppCompatEditText lastModified;

  @NonNull
  public final AppCompatEditText link;

  @NonNull
  public final AppCompatEditText linuxPermission;

  @NonNull
  public final AppCompatEditText md5;

  @NonNull
  public final AppCompatEditText propertyInfo;

  /**
   * Not found by ID: bind sets it from the root view itself, so it refers to the same ScrollView
   * as rootView and getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatEditText sha1;

  @NonNull
  public final AppCompatEditText sha256;

  @NonNull
  public final TableRow tableRow0;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final TableRow tableRow4;

  @NonNull
  public final TableRow tableRowCanRead;

  @NonNull
  public final TableRow tableRowCanWrite;

  @NonNull
  public final TableRow tableRowInfo;

  @NonNull
  public final TableRow tableRowIsHidden;

  @NonNull
  public final TableRow tableRowLink;

  @NonNull
  public final TableRow tableRowLinuxPermission;

  @NonNull
  public final TableRow tableRowMd5;

  @NonNull
  public final TableRow tableRowSha1;

  @NonNull
  public final TableRow tableRowSha256;

  @NonNull
  public final TableRow tableRowSize;

  @NonNull
  public final TableRow tableRowUri;

  @NonNull
  public final AppCompatEditText tvType;

  public DropboxPropertyDialogBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView calculating, @NonNull AppCompatEditText canRead,
      @NonNull AppCompatEditText canWrite, @NonNull AppCompatEditText fileLocationPath,
      @NonNull AppCompatEditText fileLocationUri, @NonNull AppCompatEditText fileSize,
      @NonNull TextView filetype, @NonNull AppCompatEditText isHidden,
      @NonNull AppCompatImageView ivThumbnail, @NonNull AppCompatEditText lastModified,
      @NonNull AppCompatEditText link, @NonNull AppCompatEditText linuxPermission,
      @NonNull AppCompatEditText md5, @NonNull AppCompatEditText propertyInfo,
      @NonNull ScrollView scrollView, @NonNull AppCompatEditText sha1,
      @NonNull AppCompatEditText sha256, @NonNull TableRow tableRow0,
      @NonNull TableRow tableRow1, @NonNull TableRow tableRow2,
      @NonNull TableRow tableRow4, @NonNull TableRow tableRowCanRead,
      @NonNull TableRow tableRowCanWrite, @NonNull TableRow tableRowInfo,
      @NonNull TableRow tableRowIsHidden, @NonNull TableRow tableRowLink,
      @NonNull TableRow tableRowLinuxPermission, @NonNull TableRow tableRowMd5,
      @NonNull TableRow tableRowSha1, @NonNull TableRow tableRowSha256,
      @NonNull TableRow tableRowSize, @NonNull TableRow tableRowUri,
      @NonNull AppCompatEditText tvType) {
    this.rootView = rootView;
    this.calculating = calculating;
    this.canRead = canRead;
    this.canWrite = canWrite;
    this.fileLocationPath = fileLocationPath;
    this.fileLocationUri = fileLocationUri;
    this.fileSize = fileSize;
    this.filetype = filetype;
    this.isHidden = isHidden;
    this.ivThumbnail = ivThumbnail;
    this.lastModified = lastModified;
    this.link = link;
    this.linuxPermission = linuxPermission;
    this.md5 = md5;
    this.propertyInfo = propertyInfo;
    this.scrollView = scrollView;
    this.sha1 = sha1;
    this.sha256 = sha256;
    this.tableRow0 = tableRow0;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.tableRow4 = tableRow4;
    this.tableRowCanRead = tableRowCanRead;
    this.tableRowCanWrite = tableRowCanWrite;
    this.tableRowInfo = tableRowInfo;
    this.tableRowIsHidden = tableRowIsHidden;
    this.tableRowLink = tableRowLink;
    this.tableRowLinuxPermission = tableRowLinuxPermission;
    this.tableRowMd5 = tableRowMd5;
    this.tableRowSha1 = tableRowSha1;
    this.tableRowSha256 = tableRowSha256;
    this.tableRowSize = tableRowSize;
    this.tableRowUri = tableRowUri;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root; being the same object as scrollView, either reference can be
    // used to scroll or to add the dialog content.
    return rootView;
  }

  @NonNull
  public static DropboxPropertyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout params from a parent
    // and stays detached until a dialog or caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropboxPropertyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing parent only lets it build layout
    // params, and the separate addView below runs when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_dropbox_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropboxPropertyDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the constructor call and
    // falling through to the error path after it.
    missingId: {
      // The order of these lookups decides which ID is reported when several are absent: for
      // example, if both md5 and tableRowSize are missing, only md5 is named.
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

      id = R.id.ivThumbnail;
      AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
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

      id = R.id.md5;
      AppCompatEditText md5 = ViewBindings.findChildViewById(rootView, id);
      if (md5 == null) {
        break missingId;
      }

      // The resource ID is property_info while the field is propertyInfo; the error message uses
      // the resource name, so it would show property_info.
      id = R.id.property_info;
      AppCompatEditText propertyInfo = ViewBindings.findChildViewById(rootView, id);
      if (propertyInfo == null) {
        break missingId;
      }

      // The cast runs in the middle of the lookups: a root that is not a ScrollView throws
      // ClassCastException here, before sha1 and the later IDs are checked, instead of the
      // missing-view error.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.sha1;
      AppCompatEditText sha1 = ViewBindings.findChildViewById(rootView, id);
      if (sha1 == null) {
        break missingId;
      }

      id = R.id.sha256;
      AppCompatEditText sha256 = ViewBindings.findChildViewById(rootView, id);
      if (sha256 == null) {
        break missingId;
      }

      // The TableRow lookups are required like the value fields, so removing a row from the layout
      // makes bind fail even if the field inside it is still present.
      id = R.id.tableRow0;
      TableRow tableRow0 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow0 == null) {
        break missingId;
      }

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

      id = R.id.tableRow4;
      TableRow tableRow4 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow4 == null) {
        break missingId;
      }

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

      id = R.id.tableRowMd5;
      TableRow tableRowMd5 = ViewBindings.findChildViewById(rootView, id);
      if (tableRowMd5 == null) {
        break missingId;
      }

      id = R.id.tableRowSha1;
      TableRow tableRowSha1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSha1 == null) {
        break missingId;
      }

      id = R.id.tableRowSha256;
      TableRow tableRowSha256 = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSha256 == null) {
        break missingId;
      }

      id = R.id.tableRowSize;
      TableRow tableRowSize = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSize == null) {
        break missingId;
      }

      id = R.id.tableRowUri;
      TableRow tableRowUri = ViewBindings.findChildViewById(rootView, id);
      if (tableRowUri == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all 33 searched children were found.
      id = R.id.tvType;
      AppCompatEditText tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; since most share a type,
      // swapping two of them would compile but store views in the wrong fields.
      return new DropboxPropertyDialogBinding((ScrollView) rootView, calculating, canRead, canWrite,
          fileLocationPath, fileLocationUri, fileSize, filetype, isHidden, ivThumbnail,
          lastModified, link, linuxPermission, md5, propertyInfo, scrollView, sha1, sha256,
          tableRow0, tableRow1, tableRow2, tableRow4, tableRowCanRead, tableRowCanWrite,
          tableRowInfo, tableRowIsHidden, tableRowLink, tableRowLinuxPermission, tableRowMd5,
          tableRowSha1, tableRowSha256, tableRowSize, tableRowUri, tvType);
    }
    // id holds the ID whose lookup returned null, because each step assigns it before searching;
    // getResourceName turns it into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
