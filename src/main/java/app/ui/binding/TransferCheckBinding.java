/*
 * Wraps the view tree of R.layout.activity_transfer_check as a ViewBinding, so callers use typed,
 * non-null fields instead of repeated id lookups. Callers either use inflate, which builds the
 * tree and hands it to bind, or call bind on a tree they already have. bind resolves every
 * required id below the root and casts the root itself to RelativeLayout. Only after both steps
 * succeed does it call the constructor, so a returned binding never holds a null view. A layout
 * that lacks any required id makes bind throw a NullPointerException that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/**
 * Instances are immutable: every field is final and set once by the constructor. No field is
 * looked up again later, so a view removed from the tree after binding is still referenced here.
 */
public final class TransferCheckBinding implements ViewBinding {
  /**
   * The root of the inflated tree. It must be a RelativeLayout, because bind casts the root to
   * that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView bluetooth;

  @NonNull
  public final AppCompatButton bluetoothBtn;

  @NonNull
  public final RelativeLayout bluetoothRl;

  @NonNull
  public final AppCompatTextView bluetoothTv;

  @NonNull
  public final AppCompatButton btnGps;

  @NonNull
  public final AppCompatButton btnHotspot;

  @NonNull
  public final AppCompatButton btnLocation;

  @NonNull
  public final AppCompatButton btnNearby;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnUseHotspot;

  @NonNull
  public final AppCompatTextView closeHotspot;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout fragmentroot;

  @NonNull
  public final AppCompatImageView gps;

  @NonNull
  public final RelativeLayout gpsRl;

  @NonNull
  public final AppCompatTextView gpsTv;

  @NonNull
  public final AppCompatImageView hotspot;

  @NonNull
  public final RelativeLayout hotspotRl;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView loc;

  @NonNull
  public final AppCompatTextView locationPermission;

  @NonNull
  public final RelativeLayout locationPermissionRl;

  @NonNull
  public final AppCompatImageView nearby;

  @NonNull
  public final RelativeLayout nearbyRl;

  @NonNull
  public final AppCompatTextView nearbyTv;

  @NonNull
  public final AppCompatTextView preparations;

  @NonNull
  public final AppCompatTextView sendTip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView wifi;

  @NonNull
  public final AppCompatButton wifiBtn;

  @NonNull
  public final RelativeLayout wifiRl;

  @NonNull
  public final AppCompatTextView wifiTv;

  /**
   * Stores the views exactly as given and checks nothing. Callers other than bind must supply
   * views from the same tree, and must pass the root both as rootView and as fragmentroot, to keep
   * the pairing that bind sets up.
   */
  public TransferCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView bluetooth, @NonNull AppCompatButton bluetoothBtn,
      @NonNull RelativeLayout bluetoothRl, @NonNull AppCompatTextView bluetoothTv,
      @NonNull AppCompatButton btnGps, @NonNull AppCompatButton btnHotspot,
      @NonNull AppCompatButton btnLocation, @NonNull AppCompatButton btnNearby,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnUseHotspot,
      @NonNull AppCompatTextView closeHotspot, @NonNull RelativeLayout fragmentroot,
      @NonNull AppCompatImageView gps, @NonNull RelativeLayout gpsRl,
      @NonNull AppCompatTextView gpsTv, @NonNull AppCompatImageView hotspot,
      @NonNull RelativeLayout hotspotRl, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView loc, @NonNull AppCompatTextView locationPermission,
      @NonNull RelativeLayout locationPermissionRl, @NonNull AppCompatImageView nearby,
      @NonNull RelativeLayout nearbyRl, @NonNull AppCompatTextView nearbyTv,
      @NonNull AppCompatTextView preparations, @NonNull AppCompatTextView sendTip,
      @NonNull Toolbar toolbar, @NonNull AppCompatImageView wifi, @NonNull AppCompatButton wifiBtn,
      @NonNull RelativeLayout wifiRl, @NonNull AppCompatTextView wifiTv) {
    this.rootView = rootView;
    this.bluetooth = bluetooth;
    this.bluetoothBtn = bluetoothBtn;
    this.bluetoothRl = bluetoothRl;
    this.bluetoothTv = bluetoothTv;
    this.btnGps = btnGps;
    this.btnHotspot = btnHotspot;
    this.btnLocation = btnLocation;
    this.btnNearby = btnNearby;
    this.btnNext = btnNext;
    this.btnUseHotspot = btnUseHotspot;
    this.closeHotspot = closeHotspot;
    this.fragmentroot = fragmentroot;
    this.gps = gps;
    this.gpsRl = gpsRl;
    this.gpsTv = gpsTv;
    this.hotspot = hotspot;
    this.hotspotRl = hotspotRl;
    this.icon = icon;
    this.loc = loc;
    this.locationPermission = locationPermission;
    this.locationPermissionRl = locationPermissionRl;
    this.nearby = nearby;
    this.nearbyRl = nearbyRl;
    this.nearbyTv = nearbyTv;
    this.preparations = preparations;
    this.sendTip = sendTip;
    this.toolbar = toolbar;
    this.wifi = wifi;
    this.wifiBtn = wifiBtn;
    this.wifiRl = wifiRl;
    this.wifiTv = wifiTv;
  }

  /**
   * Satisfies ViewBinding with the root typed as a plain View. It returns the same object as
   * getRootLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, typed as RelativeLayout so callers can use layout-specific
   * methods without a cast.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent. Because no parent is supplied, the inflater has no
   * parent from which to create layout parameters for the root.
   */
  @NonNull
  public static TransferCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build the root's layout
    // parameters from the parent's type without attaching it yet. The attachment is then done
    // explicitly below.
    View root = inflater.inflate(R.layout.activity_transfer_check, parent, false);
    // Precondition: attachToParent set to true needs a non-null parent, because the attachment
    // calls parent.addView directly. The view is added before bind runs, so a failed bind leaves
    // it already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Use this entry point for a tree inflated elsewhere, for example by a fragment or an adapter.
   * The tree must have been built from the same layout, or one using the same ids and view types.
   */
  @NonNull
  public static TransferCheckBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after the block.
    // Only a complete run through all lookups reaches the return.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id that failed.
      // Example: if both gpsTv and wifiTv are absent, the break happens at gpsTv and only gpsTv is
      // reported.
      id = R.id.bluetooth;
      AppCompatImageView bluetooth = ViewBindings.findChildViewById(rootView, id);
      if (bluetooth == null) {
        break missingId;
      }

      id = R.id.bluetoothBtn;
      AppCompatButton bluetoothBtn = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothBtn == null) {
        break missingId;
      }

      id = R.id.bluetoothRl;
      RelativeLayout bluetoothRl = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothRl == null) {
        break missingId;
      }

      id = R.id.bluetoothTv;
      AppCompatTextView bluetoothTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothTv == null) {
        break missingId;
      }

      id = R.id.btnGps;
      AppCompatButton btnGps = ViewBindings.findChildViewById(rootView, id);
      if (btnGps == null) {
        break missingId;
      }

      id = R.id.btnHotspot;
      AppCompatButton btnHotspot = ViewBindings.findChildViewById(rootView, id);
      if (btnHotspot == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      AppCompatButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnNearby;
      AppCompatButton btnNearby = ViewBindings.findChildViewById(rootView, id);
      if (btnNearby == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnUseHotspot;
      AppCompatButton btnUseHotspot = ViewBindings.findChildViewById(rootView, id);
      if (btnUseHotspot == null) {
        break missingId;
      }

      id = R.id.closeHotspot;
      AppCompatTextView closeHotspot = ViewBindings.findChildViewById(rootView, id);
      if (closeHotspot == null) {
        break missingId;
      }

      // This cast is not checked for null; a root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view message.
      RelativeLayout fragmentroot = (RelativeLayout) rootView;

      id = R.id.gps;
      AppCompatImageView gps = ViewBindings.findChildViewById(rootView, id);
      if (gps == null) {
        break missingId;
      }

      id = R.id.gpsRl;
      RelativeLayout gpsRl = ViewBindings.findChildViewById(rootView, id);
      if (gpsRl == null) {
        break missingId;
      }

      id = R.id.gpsTv;
      AppCompatTextView gpsTv = ViewBindings.findChildViewById(rootView, id);
      if (gpsTv == null) {
        break missingId;
      }

      id = R.id.hotspot;
      AppCompatImageView hotspot = ViewBindings.findChildViewById(rootView, id);
      if (hotspot == null) {
        break missingId;
      }

      id = R.id.hotspotRl;
      RelativeLayout hotspotRl = ViewBindings.findChildViewById(rootView, id);
      if (hotspotRl == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loc;
      AppCompatImageView loc = ViewBindings.findChildViewById(rootView, id);
      if (loc == null) {
        break missingId;
      }

      id = R.id.locationPermission;
      AppCompatTextView locationPermission = ViewBindings.findChildViewById(rootView, id);
      if (locationPermission == null) {
        break missingId;
      }

      id = R.id.locationPermissionRl;
      RelativeLayout locationPermissionRl = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionRl == null) {
        break missingId;
      }

      id = R.id.nearby;
      AppCompatImageView nearby = ViewBindings.findChildViewById(rootView, id);
      if (nearby == null) {
        break missingId;
      }

      id = R.id.nearbyRl;
      RelativeLayout nearbyRl = ViewBindings.findChildViewById(rootView, id);
      if (nearbyRl == null) {
        break missingId;
      }

      id = R.id.nearbyTv;
      AppCompatTextView nearbyTv = ViewBindings.findChildViewById(rootView, id);
      if (nearbyTv == null) {
        break missingId;
      }

      id = R.id.preparations;
      AppCompatTextView preparations = ViewBindings.findChildViewById(rootView, id);
      if (preparations == null) {
        break missingId;
      }

      id = R.id.sendTip;
      AppCompatTextView sendTip = ViewBindings.findChildViewById(rootView, id);
      if (sendTip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifi;
      AppCompatImageView wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      id = R.id.wifiBtn;
      AppCompatButton wifiBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiBtn == null) {
        break missingId;
      }

      id = R.id.wifiRl;
      RelativeLayout wifiRl = ViewBindings.findChildViewById(rootView, id);
      if (wifiRl == null) {
        break missingId;
      }

      id = R.id.wifiTv;
      AppCompatTextView wifiTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiTv == null) {
        break missingId;
      }

      // The root is cast once more for rootView, so rootView and fragmentroot receive the same
      // object.
      return new TransferCheckBinding((RelativeLayout) rootView, bluetooth, bluetoothBtn,
          bluetoothRl, bluetoothTv, btnGps, btnHotspot, btnLocation, btnNearby, btnNext,
          btnUseHotspot, closeHotspot, fragmentroot, gps, gpsRl, gpsTv, hotspot, hotspotRl, icon,
          loc, locationPermission, locationPermissionRl, nearby, nearbyRl, nearbyTv, preparations,
          sendTip, toolbar, wifi, wifiBtn, wifiRl, wifiTv);
    }
    // Reached only through a break. getResourceName turns the numeric id into the full resource
    // name, in the form package:id/entry, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers catching only
    // IllegalStateException or ClassCastException will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
