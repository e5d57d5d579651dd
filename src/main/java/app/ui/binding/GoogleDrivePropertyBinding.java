/*
 * Gives typed access to the views of the layout it inflates, whose root is a ScrollView holding
 * two image views, a set of edit-text value fields, one plain text view and a number of TableRow
 * views. The inflate overloads load that layout and pass the root to bind, and bind can also be
 * called on a root that already exists. bind looks up each child in a fixed order, uses the root
 * itself as scrollView1, and throws on the first id it cannot find, so a binding it returns has no
 * null field. Fields are final and assigned only by the constructor, whose long positional
 * argument list must line up with the call at the end of bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoogleDrivePropertyBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout; bind stores this same object in scrollView1 as well.
   */
  @androidx.annotation.NonNull
  public final ScrollView rootView;

  @androidx.annotation.NonNull
  public final AppCompatImageView calculating;

  @androidx.annotation.NonNull
  public final AppCompatEditText canRead;

  @androidx.annotation.NonNull
  public final AppCompatEditText canWrite;

  @androidx.annotation.NonNull
  public final AppCompatEditText fileLocationPath;

  @androidx.annotation.NonNull
  public final AppCompatEditText fileLocationUri;

  @androidx.annotation.NonNull
  public final AppCompatEditText fileSize;

  /**
   * Unlike the neighbouring value fields, filetype is a plain TextView, and bind looks it up with
   * that type.
   */
  @androidx.annotation.NonNull
  public final TextView filetype;

  @androidx.annotation.NonNull
  public final AppCompatEditText isHidden;

  @androidx.annotation.NonNull
  public final AppCompatImageView ivThumbnail;

  @androidx.annotation.NonNull
  public final AppCompatEditText lastModified;

  @androidx.annotation.NonNull
  public final AppCompatEditText link;

  @androidx.annotation.NonNull
  public final AppCompatEditText linuxPermission;

  @androidx.annotation.NonNull
  public final AppCompatEditText md5;

  /**
   * Bound from the id property_info, not from an id spelled like the field, so a search of the
   * layout for propertyInfo finds nothing.
   */
  @androidx.annotation.NonNull
  public final AppCompatEditText propertyInfo;

  /**
   * Never looked up as a child: bind assigns the root view itself, so when built by bind this
   * field and rootView are the same object.
   */
  @androidx.annotation.NonNull
  public final ScrollView scrollView1;

  @androidx.annotation.NonNull
  public final AppCompatEditText sha1;

  @androidx.annotation.NonNull
  public final AppCompatEditText sha256;

  /**
   * Rows 0, 1, 2 and 4 are the only numbered rows held; there is no tableRow3 field, and bind
   * requires each of the four like any other view.
   */
  @androidx.annotation.NonNull
  public final TableRow tableRow0;

  @androidx.annotation.NonNull
  public final TableRow tableRow1;

  @androidx.annotation.NonNull
  public final TableRow tableRow2;

  @androidx.annotation.NonNull
  public final TableRow tableRow4;

  /**
   * Each named row is a separate required view from the value field it shares a name with, so
   * tableRowMd5 and md5 are two lookups and either one missing makes bind throw.
   */
  @androidx.annotation.NonNull
  public final TableRow tableRowCanRead;

  @androidx.annotation.NonNull
  public final TableRow tableRowCanWrite;

  @androidx.annotation.NonNull
  public final TableRow tableRowInfo;

  @androidx.annotation.NonNull
  public final TableRow tableRowIsHidden;

  @androidx.annotation.NonNull
  public final TableRow tableRowLink;

  @androidx.annotation.NonNull
  public final TableRow tableRowLinuxPermission;

  @androidx.annotation.NonNull
  public final TableRow tableRowMd5;

  @androidx.annotation.NonNull
  public final TableRow tableRowSha1;

  @androidx.annotation.NonNull
  public final TableRow tableRowSha256;

  @androidx.annotation.NonNull
  public final TableRow tableRowSize;

  @androidx.annotation.NonNull
  public final TableRow tableRowUri;

  @androidx.annotation.NonNull
  public final AppCompatEditText tvType;

  /**
   * Only stores its arguments; it does no lookup or null check of its own, so the non-null fields
   * rest on the checks bind performs before calling it.
   */
  public GoogleDrivePropertyBinding(@androidx.annotation.NonNull ScrollView rootView,
      @androidx.annotation.NonNull AppCompatImageView calculating, @androidx.annotation.NonNull AppCompatEditText canRead,
      @androidx.annotation.NonNull AppCompatEditText canWrite, @androidx.annotation.NonNull AppCompatEditText fileLocationPath,
      @androidx.annotation.NonNull AppCompatEditText fileLocationUri, @androidx.annotation.NonNull AppCompatEditText fileSize,
      @androidx.annotation.NonNull TextView filetype, @androidx.annotation.NonNull AppCompatEditText isHidden,
      @androidx.annotation.NonNull AppCompatImageView ivThumbnail, @androidx.annotation.NonNull AppCompatEditText lastModified,
      @androidx.annotation.NonNull AppCompatEditText link, @androidx.annotation.NonNull AppCompatEditText linuxPermission,
      @androidx.annotation.NonNull AppCompatEditText md5, @androidx.annotation.NonNull AppCompatEditText propertyInfo,
      @androidx.annotation.NonNull ScrollView scrollView1, @androidx.annotation.NonNull AppCompatEditText sha1,
      @androidx.annotation.NonNull AppCompatEditText sha256, @androidx.annotation.NonNull TableRow tableRow0,
      @androidx.annotation.NonNull TableRow tableRow1, @androidx.annotation.NonNull TableRow tableRow2,
      @androidx.annotation.NonNull TableRow tableRow4, @androidx.annotation.NonNull TableRow tableRowCanRead,
      @androidx.annotation.NonNull TableRow tableRowCanWrite, @androidx.annotation.NonNull TableRow tableRowInfo,
      @androidx.annotation.NonNull TableRow tableRowIsHidden, @androidx.annotation.NonNull TableRow tableRowLink,
      @androidx.annotation.NonNull TableRow tableRowLinuxPermission, @androidx.annotation.NonNull TableRow tableRowMd5,
      @androidx.annotation.NonNull TableRow tableRowSha1, @androidx.annotation.NonNull TableRow tableRowSha256,
      @androidx.annotation.NonNull TableRow tableRowSize, @androidx.annotation.NonNull TableRow tableRowUri,
      @androidx.annotation.NonNull AppCompatEditText tvType) {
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
    this.scrollView1 = scrollView1;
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
  @androidx.annotation.NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, already typed as ScrollView so callers can scroll it without a cast.
   */
  @androidx.annotation.NonNull
  public ScrollView getRootScrollView() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static GoogleDrivePropertyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root's layout attributes are then not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static GoogleDrivePropertyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; a supplied parent only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.dialog_googledrive_property, parent, false);
    // Attaching calls addView on parent, so a null parent with a true flag throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static GoogleDrivePropertyBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // Lookups run in the order written, and the first absent one ends the block with id still
    // naming it; if both md5 and sha1 are absent, the message names md5, since md5 is checked
    // first.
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

      // The id uses an underscore while the local and field use propertyInfo, so a missing view
      // here is reported under the name property_info.
      id = R.id.property_info;
      AppCompatEditText propertyInfo = ViewBindings.findChildViewById(rootView, id);
      if (propertyInfo == null) {
        break missingId;
      }

      // No search happens here: the root itself is cast, so a root that is not a ScrollView throws
      // ClassCastException at this point, before the remaining lookups run, and id is left at
      // property_info without being reported.
      ScrollView scrollView1 = (ScrollView) rootView;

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

      // The named rows follow the numbered ones; each one is still checked on its own, so any
      // single missing row is enough to stop the binding.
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

      // tvType is the last lookup; getting past it means every required child was found.
      id = R.id.tvType;
      AppCompatEditText tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Arguments go by position and many share a type, so this order must match the constructor's
      // parameters exactly; a swapped pair of AppCompatEditText values would still compile and
      // bind the wrong views. The second ScrollView cast cannot fail, since the same cast already
      // succeeded above.
      return new GoogleDrivePropertyBinding((ScrollView) rootView, calculating, canRead, canWrite,
          fileLocationPath, fileLocationUri, fileSize, filetype, isHidden, ivThumbnail,
          lastModified, link, linuxPermission, md5, propertyInfo, scrollView1, sha1, sha256,
          tableRow0, tableRow1, tableRow2, tableRow4, tableRowCanRead, tableRowCanWrite,
          tableRowInfo, tableRowIsHidden, tableRowLink, tableRowLinuxPermission, tableRowMd5,
          tableRowSha1, tableRowSha256, tableRowSize, tableRowUri, tvType);
    }
    // Converts the failing int id into its resource name, so the exception text names the layout
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
