/*
 * Binds the video player screen: a CoordinatorLayout holding a VideoView, an ImageView and
 * thirteen buttons, each kept in a final field. The inflate overloads inflate the layout without
 * attaching it, add it to a parent only when asked, and then call bind. bind resolves the fifteen
 * required children one by one, stops at the first absent id, and throws with that id's resource
 * name. When every lookup succeeds, the constructor stores the views unchanged. Wiring listeners,
 * playback and scaling is left to whoever holds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

import xyz.doikki.videoplayer.player.VideoView;

public final class ActivityVplayerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivScreenShot;

  @NonNull
  public final Button mirrorRotate;

  /**
   * Player view from the doikki videoplayer library. The binding only keeps the reference and
   * configures nothing on it.
   */
  @NonNull
  public final VideoView player;

  @NonNull
  public final Button scale169;

  @NonNull
  public final Button scale43;

  @NonNull
  public final Button scaleCenterCrop;

  @NonNull
  public final Button scaleDefault;

  @NonNull
  public final Button scaleMatchParent;

  @NonNull
  public final Button scaleOriginal;

  @NonNull
  public final Button screenShot;

  @NonNull
  public final Button speed05;

  @NonNull
  public final Button speed075;

  @NonNull
  public final Button speed10;

  @NonNull
  public final Button speed15;

  @NonNull
  public final Button speed20;

  /**
   * Takes the fifteen children in the same order as bind finds them. Because every parameter is
   * required, a binding never exists with one of them unset.
   */
  public ActivityVplayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView ivScreenShot, @NonNull Button mirrorRotate, @NonNull VideoView player,
      @NonNull Button scale169, @NonNull Button scale43, @NonNull Button scaleCenterCrop,
      @NonNull Button scaleDefault, @NonNull Button scaleMatchParent, @NonNull Button scaleOriginal,
      @NonNull Button screenShot, @NonNull Button speed05, @NonNull Button speed075,
      @NonNull Button speed10, @NonNull Button speed15, @NonNull Button speed20) {
    this.rootView = rootView;
    this.ivScreenShot = ivScreenShot;
    this.mirrorRotate = mirrorRotate;
    this.player = player;
    this.scale169 = scale169;
    this.scale43 = scale43;
    this.scaleCenterCrop = scaleCenterCrop;
    this.scaleDefault = scaleDefault;
    this.scaleMatchParent = scaleMatchParent;
    this.scaleOriginal = scaleOriginal;
    this.screenShot = screenShot;
    this.speed05 = speed05;
    this.speed075 = speed075;
    this.speed10 = speed10;
    this.speed15 = speed15;
    this.speed20 = speed20;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it somewhere, usually through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that LayoutInflater only uses parent for layout params. The
    // real attach happens in the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVplayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Fifteen lookups run in alphabetical order of the id names. If scale_43 and speed_2_0 were
    // both missing, the exception would name scale_43, since the break at the first failure skips
    // every lookup after it.
    missingId: {
      id = R.id.iv_screen_shot;
      // findChildViewById searches the views below rootView. Each lookup assigns into a view type
      // such as ImageView, Button or VideoView, so the element carrying that id must be of a
      // compatible type.
      ImageView ivScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShot == null) {
        break missingId;
      }

      id = R.id.mirror_rotate;
      Button mirrorRotate = ViewBindings.findChildViewById(rootView, id);
      if (mirrorRotate == null) {
        break missingId;
      }

      id = R.id.player;
      VideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.scale_169;
      Button scale169 = ViewBindings.findChildViewById(rootView, id);
      if (scale169 == null) {
        break missingId;
      }

      id = R.id.scale_43;
      Button scale43 = ViewBindings.findChildViewById(rootView, id);
      if (scale43 == null) {
        break missingId;
      }

      id = R.id.scale_center_crop;
      Button scaleCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (scaleCenterCrop == null) {
        break missingId;
      }

      id = R.id.scale_default;
      Button scaleDefault = ViewBindings.findChildViewById(rootView, id);
      if (scaleDefault == null) {
        break missingId;
      }

      id = R.id.scale_match_parent;
      Button scaleMatchParent = ViewBindings.findChildViewById(rootView, id);
      if (scaleMatchParent == null) {
        break missingId;
      }

      id = R.id.scale_original;
      Button scaleOriginal = ViewBindings.findChildViewById(rootView, id);
      if (scaleOriginal == null) {
        break missingId;
      }

      id = R.id.screen_shot;
      Button screenShot = ViewBindings.findChildViewById(rootView, id);
      if (screenShot == null) {
        break missingId;
      }

      id = R.id.speed_0_5;
      Button speed05 = ViewBindings.findChildViewById(rootView, id);
      if (speed05 == null) {
        break missingId;
      }

      id = R.id.speed_0_75;
      Button speed075 = ViewBindings.findChildViewById(rootView, id);
      if (speed075 == null) {
        break missingId;
      }

      id = R.id.speed_1_0;
      Button speed10 = ViewBindings.findChildViewById(rootView, id);
      if (speed10 == null) {
        break missingId;
      }

      id = R.id.speed_1_5;
      Button speed15 = ViewBindings.findChildViewById(rootView, id);
      if (speed15 == null) {
        break missingId;
      }

      id = R.id.speed_2_0;
      Button speed20 = ViewBindings.findChildViewById(rootView, id);
      if (speed20 == null) {
        break missingId;
      }

      // Reached only after all fifteen checks pass. The cast requires the layout's top element to
      // be a CoordinatorLayout, otherwise ClassCastException is thrown here.
      return new ActivityVplayerBinding((CoordinatorLayout) rootView, ivScreenShot, mirrorRotate,
          player, scale169, scale43, scaleCenterCrop, scaleDefault, scaleMatchParent, scaleOriginal,
          screenShot, speed05, speed075, speed10, speed15, speed20);
    }
    // getResourceName returns the package:id/entry form. A layout missing only mirror_rotate
    // therefore produces a message ending in :id/mirror_rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
