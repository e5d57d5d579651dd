/*
 * Binds the activity_file_webview layout, whose LinearLayout root holds an app bar, a toolbar, a
 * stub and a WebView. inflate builds the tree and defers to bind. bind checks the required ids in
 * the order appBar, cab_stub, toolbar, webview, and builds the binding only when all four resolve.
 * Otherwise it throws, naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewStub cabStub;

  /**
   * Set to the root view in bind, not found by id, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  public FileWebviewBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewStub cabStub, @NonNull LinearLayout fragmentroot, @NonNull Toolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cabStub = cabStub;
    this.fragmentroot = fragmentroot;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root receives no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the layout root; when
    // attachToParent is true, the root is added to parent on the next line.
    View root = inflater.inflate(R.layout.activity_file_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileWebviewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried, and control falls through to the throw below instead of reaching the constructor.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cab_stub;
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      // The unchecked cast means a root of another type throws ClassCastException here, ahead of
      // the toolbar and webview checks.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FileWebviewBinding((LinearLayout) rootView, appBar, cabStub, fragmentroot, toolbar,
          webview);
    }
    // The message carries the resource name, for example <package>:id/webview when only the
    // WebView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
