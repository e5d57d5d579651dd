/*
 * Holds typed references to the views of the dialog_download_confirm layout: a LinearLayout root,
 * two editable fields and two text views. Both inflate overloads end in bind, which resolves each
 * child by ID before the constructor stores them in final fields. A missing child stops
 * construction with a NullPointerException naming its ID, so a returned binding never holds a null
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class DownloadConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatEditText downloadPath;

  @NonNull
  public final AppCompatTextView downloadUrl;

  @NonNull
  public final TextView fileInfo;

  @NonNull
  public final AppCompatEditText urlInput;

  public DownloadConfirmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText downloadPath, @NonNull AppCompatTextView downloadUrl,
      @NonNull TextView fileInfo, @NonNull AppCompatEditText urlInput) {
    this.rootLayout = rootView;
    this.downloadPath = downloadPath;
    this.downloadUrl = downloadUrl;
    this.fileInfo = fileInfo;
    this.urlInput = urlInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DownloadConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so the view is never attached by the inflater; attaching happens
    // below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_download_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadConfirmDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.download_path;
      AppCompatEditText downloadPath = ViewBindings.findChildViewById(rootView, id);
      if (downloadPath == null) {
        break missingId;
      }

      id = R.id.download_url;
      AppCompatTextView downloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrl == null) {
        break missingId;
      }

      id = R.id.fileInfo;
      TextView fileInfo = ViewBindings.findChildViewById(rootView, id);
      if (fileInfo == null) {
        break missingId;
      }

      id = R.id.urlEt;
      AppCompatEditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-LinearLayout root throws
      // ClassCastException only after all four children were found.
      return new DownloadConfirmDialogBinding((LinearLayout) rootView, downloadPath, downloadUrl,
          fileInfo, urlInput);
    }
    // id still holds the ID whose lookup failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
