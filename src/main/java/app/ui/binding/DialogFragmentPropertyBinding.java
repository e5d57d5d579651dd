/*
 * Wraps the views of the dialog_fragment_property layout so callers get typed references instead
 * of repeated id lookups. Callers either call inflate, which builds the view tree from that layout
 * and hands it to bind, or call bind directly with a tree they already hold. bind looks up each
 * required child by resource id and stops at the first absent one, throwing an error that carries
 * its resource name. When every view is found, bind passes them all to the constructor, which only
 * stores them in final fields. getRoot returns the ScrollView at the top of the tree, which is the
 * same object held in secondaryScroll.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellevo.file.R;
import com.tellevo.file.view.CircularProgressView;
import com.vanniktech.emoji.EmojiEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every field is final and set once in the constructor, so a binding keeps referring to the same
 * view objects for its whole life; inflating again yields a new binding with new views.
 */
public final class DialogFragmentPropertyBinding implements ViewBinding {
  /**
   * Top of the tree. bind casts the passed view to ScrollView, so a root of another type fails
   * with a ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatTextView appTag;

  @NonNull
  public final AppCompatButton btnMore;

  @NonNull
  public final AppCompatImageView calculating;

  @NonNull
  public final AppCompatEditText canRead;

  @NonNull
  public final AppCompatEditText canWrite;

  @NonNull
  public final CircularProgressView circularProgress;

  @NonNull
  public final Spinner encode;

  @NonNull
  public final EmojiEditText fileLocationPath;

  @NonNull
  public final AppCompatEditText fileLocationUri;

  @NonNull
  public final AppCompatEditText fileSize;

  @NonNull
  public final TextView filetype;

  @NonNull
  public final TextView hash;

  @NonNull
  public final AppCompatEditText isHidden;

  @NonNull
  public final AppCompatImageButton ivPermission;

  @NonNull
  public final AppCompatEditText lastModified;

  @NonNull
  public final AppCompatEditText link;

  @NonNull
  public final AppCompatEditText linuxPermission;

  @NonNull
  public final AppCompatEditText md5;

  @NonNull
  public final AppCompatButton openInStore;

  @NonNull
  public final AppCompatEditText propertyData;

  @NonNull
  public final AppCompatEditText propertyInfo;

  /**
   * Not looked up by id. bind assigns the root view itself here, so this field and rootView hold
   * the same ScrollView, and anything done through one, such as scrolling, shows through the
   * other.
   */
  @NonNull
  public final ScrollView secondaryScroll;

  @NonNull
  public final AppCompatEditText sha1;

  @NonNull
  public final AppCompatEditText sha256;

  @NonNull
  public final TextView statfsInfo;

  /**
   * Filled from R.id.tableRow1. tableRowSecond and tableRowFourth likewise come from tableRow2 and
   * tableRow4, so these field names do not match the layout ids.
   */
  @NonNull
  public final TableRow tableRowFirst;

  @NonNull
  public final TableRow tableRowSecond;

  @NonNull
  public final TableRow tableRowFourth;

  @NonNull
  public final TableRow tableRowApkStore;

  @NonNull
  public final TableRow tableRowCanRead;

  @NonNull
  public final TableRow tableRowCanWrite;

  @NonNull
  public final TableRow tableRowEncode;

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
  public final TableRow tableRowMore;

  @NonNull
  public final TableRow tableRowRAndroidData;

  @NonNull
  public final TableRow tableRowSha1;

  @NonNull
  public final TableRow tableRowSha256;

  @NonNull
  public final TableRow tableRowSize;

  @NonNull
  public final TableRow tableRowStatfs;

  @NonNull
  public final TableRow tableRowTotalSpace;

  @NonNull
  public final TableRow tableRowUri;

  @NonNull
  public final AppCompatEditText totalSpace;

  @NonNull
  public final AppCompatEditText tvType;

  public DialogFragmentPropertyBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView appTag, @NonNull AppCompatButton btnMore,
      @NonNull AppCompatImageView calculating, @NonNull AppCompatEditText canRead,
      @NonNull AppCompatEditText canWrite, @NonNull CircularProgressView circularProgress,
      @NonNull Spinner encode, @NonNull EmojiEditText fileLocationPath,
      @NonNull AppCompatEditText fileLocationUri, @NonNull AppCompatEditText fileSize,
      @NonNull TextView filetype, @NonNull TextView hash, @NonNull AppCompatEditText isHidden,
      @NonNull AppCompatImageButton ivPermission, @NonNull AppCompatEditText lastModified,
      @NonNull AppCompatEditText link, @NonNull AppCompatEditText linuxPermission,
      @NonNull AppCompatEditText md5, @NonNull AppCompatButton openInStore,
      @NonNull AppCompatEditText propertyData, @NonNull AppCompatEditText propertyInfo,
      @NonNull ScrollView scrollView1, @NonNull AppCompatEditText sha1,
      @NonNull AppCompatEditText sha256, @NonNull TextView statfsInfo,
      @NonNull TableRow tableRow1, @NonNull TableRow tableRow2,
      @NonNull TableRow tableRow4, @NonNull TableRow tableRowApkStore,
      @NonNull TableRow tableRowCanRead, @NonNull TableRow tableRowCanWrite,
      @NonNull TableRow tableRowEncode, @NonNull TableRow tableRowInfo,
      @NonNull TableRow tableRowIsHidden, @NonNull TableRow tableRowLink,
      @NonNull TableRow tableRowLinuxPermission, @NonNull TableRow tableRowMd5,
      @NonNull TableRow tableRowMore, @NonNull TableRow tableRowRAndroidData,
      @NonNull TableRow tableRowSha1, @NonNull TableRow tableRowSha256,
      @NonNull TableRow tableRowSize, @NonNull TableRow tableRowStatfs,
      @NonNull TableRow tableRowTotalSpace, @NonNull TableRow tableRowUri,
      @NonNull AppCompatEditText totalSpace, @NonNull AppCompatEditText tvType) {
    this.rootView = rootView;
    this.appTag = appTag;
    this.btnMore = btnMore;
    this.calculating = calculating;
    this.canRead = canRead;
    this.canWrite = canWrite;
    this.circularProgress = circularProgress;
    this.encode = encode;
    this.fileLocationPath = fileLocationPath;
    this.fileLocationUri = fileLocationUri;
    this.fileSize = fileSize;
    this.filetype = filetype;
    this.hash = hash;
    this.isHidden = isHidden;
    this.ivPermission = ivPermission;
    this.lastModified = lastModified;
    this.link = link;
    this.linuxPermission = linuxPermission;
    this.md5 = md5;
    this.openInStore = openInStore;
    this.propertyData = propertyData;
    this.propertyInfo = propertyInfo;
    this.secondaryScroll = scrollView1;
    this.sha1 = sha1;
    this.sha256 = sha256;
    this.statfsInfo = statfsInfo;
    this.tableRowFirst = tableRow1;
    this.tableRowSecond = tableRow2;
    this.tableRowFourth = tableRow4;
    this.tableRowApkStore = tableRowApkStore;
    this.tableRowCanRead = tableRowCanRead;
    this.tableRowCanWrite = tableRowCanWrite;
    this.tableRowEncode = tableRowEncode;
    this.tableRowInfo = tableRowInfo;
    this.tableRowIsHidden = tableRowIsHidden;
    this.tableRowLink = tableRowLink;
    this.tableRowLinuxPermission = tableRowLinuxPermission;
    this.tableRowMd5 = tableRowMd5;
    this.tableRowMore = tableRowMore;
    this.tableRowRAndroidData = tableRowRAndroidData;
    this.tableRowSha1 = tableRowSha1;
    this.tableRowSha256 = tableRowSha256;
    this.tableRowSize = tableRowSize;
    this.tableRowStatfs = tableRowStatfs;
    this.tableRowTotalSpace = tableRowTotalSpace;
    this.tableRowUri = tableRowUri;
    this.totalSpace = totalSpace;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no parent to build layout params
    // from, so the root's layout attributes from the XML are not applied until the caller adds the
    // tree somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent, when given, only supplies
    // layout params for the root, and attaching is done by hand below. A true attachToParent
    // therefore needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids. The view itself is cast to
   * ScrollView, both for rootView and for secondaryScroll, so it must be one.
   */
  @NonNull
  public static DialogFragmentPropertyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the failure below can name the missing view.
    int id;
    // A failed lookup breaks out of this block to the throw after it; the return inside runs only
    // when all lookups succeed. Lookups follow field order, so when several views are absent the
    // first one checked is the one reported. For example, if both btnMore and md5 are missing,
    // btnMore is named.
    missingId: {
      id = R.id.appTag;
      // findChildViewById searches below the root for the id. Its generic result is cast to the
      // declared type at this assignment, so a view of another class under this id fails with a
      // ClassCastException here rather than returning null.
      AppCompatTextView appTag = ViewBindings.findChildViewById(rootView, id);
      if (appTag == null) {
        break missingId;
      }

      id = R.id.btnMore;
      AppCompatButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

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

      id = R.id.circularProgress;
      CircularProgressView circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.encode;
      Spinner encode = ViewBindings.findChildViewById(rootView, id);
      if (encode == null) {
        break missingId;
      }

      id = R.id.fileLocationPath;
      EmojiEditText fileLocationPath = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.hash;
      TextView hash = ViewBindings.findChildViewById(rootView, id);
      if (hash == null) {
        break missingId;
      }

      id = R.id.isHidden;
      AppCompatEditText isHidden = ViewBindings.findChildViewById(rootView, id);
      if (isHidden == null) {
        break missingId;
      }

      id = R.id.ivPermission;
      AppCompatImageButton ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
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

      // The layout ids open_in_store, property_data and property_info use underscores; only the
      // Java names are camelCase.
      id = R.id.open_in_store;
      AppCompatButton openInStore = ViewBindings.findChildViewById(rootView, id);
      if (openInStore == null) {
        break missingId;
      }

      id = R.id.property_data;
      AppCompatEditText propertyData = ViewBindings.findChildViewById(rootView, id);
      if (propertyData == null) {
        break missingId;
      }

      id = R.id.property_info;
      AppCompatEditText propertyInfo = ViewBindings.findChildViewById(rootView, id);
      if (propertyInfo == null) {
        break missingId;
      }

      // Taken from rootView itself instead of by id lookup, so it always equals the root and needs
      // no null check. A root that is not a ScrollView throws a ClassCastException here, before
      // the remaining lookups run.
      ScrollView secondaryScroll = (ScrollView) rootView;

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

      id = R.id.statfsInfo;
      TextView statfsInfo = ViewBindings.findChildViewById(rootView, id);
      if (statfsInfo == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRowFirst = ViewBindings.findChildViewById(rootView, id);
      if (tableRowFirst == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRowSecond = ViewBindings.findChildViewById(rootView, id);
      if (tableRowSecond == null) {
        break missingId;
      }

      id = R.id.tableRow4;
      TableRow tableRowFourth = ViewBindings.findChildViewById(rootView, id);
      if (tableRowFourth == null) {
        break missingId;
      }

      id = R.id.tableRowApkStore;
      TableRow tableRowApkStore = ViewBindings.findChildViewById(rootView, id);
      if (tableRowApkStore == null) {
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

      id = R.id.tableRowEncode;
      TableRow tableRowEncode = ViewBindings.findChildViewById(rootView, id);
      if (tableRowEncode == null) {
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

      id = R.id.tableRowMore;
      TableRow tableRowMore = ViewBindings.findChildViewById(rootView, id);
      if (tableRowMore == null) {
        break missingId;
      }

      id = R.id.tableRowRAndroidData;
      TableRow tableRowRAndroidData = ViewBindings.findChildViewById(rootView, id);
      if (tableRowRAndroidData == null) {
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

      id = R.id.tableRowStatfs;
      TableRow tableRowStatfs = ViewBindings.findChildViewById(rootView, id);
      if (tableRowStatfs == null) {
        break missingId;
      }

      id = R.id.tableRowTotalSpace;
      TableRow tableRowTotalSpace = ViewBindings.findChildViewById(rootView, id);
      if (tableRowTotalSpace == null) {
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

      // Every lookup has succeeded at this point. The root is cast again for the rootView argument
      // and is also passed as secondaryScroll, so both fields hold the same object.
      return new DialogFragmentPropertyBinding((ScrollView) rootView, appTag, btnMore, calculating,
          canRead, canWrite, circularProgress, encode, fileLocationPath, fileLocationUri, fileSize,
          filetype, hash, isHidden, ivPermission, lastModified, link, linuxPermission, md5,
          openInStore, propertyData, propertyInfo, secondaryScroll, sha1, sha256, statfsInfo,
          tableRowFirst, tableRowSecond, tableRowFourth, tableRowApkStore, tableRowCanRead,
          tableRowCanWrite, tableRowEncode, tableRowInfo, tableRowIsHidden, tableRowLink,
          tableRowLinuxPermission, tableRowMd5, tableRowMore, tableRowRAndroidData, tableRowSha1,
          tableRowSha256, tableRowSize, tableRowStatfs, tableRowTotalSpace, tableRowUri, totalSpace,
          tvType);
    }
    // getResourceName turns the int id back into its package:type/entry form. For example, a
    // missing md5 view is reported with id/md5 after the package part.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind or inflate never receive a binding
    // that has absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
