/*
 * Gives typed access to the screen_recorder layout, whose root is a NestedScrollView holding
 * nineteen required child views. Callers either call inflate, which builds the layout and then
 * runs bind, or call bind directly on a view tree they already have. bind fills every field or
 * throws, so a returned binding never holds an absent view. The fields are final and are set once
 * in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.yrom.screenrecorder.view.NamedSpinner;

public final class ScreenRecorderBinding implements ViewBinding {
  /**
   * The root of the layout. Every other field is a descendant found by id in bind.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final NamedSpinner aacProfile;

  @NonNull
  public final NamedSpinner audioBitrate;

  @NonNull
  public final NamedSpinner audioChannelCount;

  @NonNull
  public final NamedSpinner audioCodec;

  @NonNull
  public final LinearLayout audioFormatChooser;

  @NonNull
  public final NamedSpinner avcProfile;

  @NonNull
  public final CardView cardviewAudio;

  @NonNull
  public final TextInputEditText editTextDialogSavePath;

  @NonNull
  public final NamedSpinner framerate;

  @NonNull
  public final NamedSpinner iframeInterval;

  @NonNull
  public final LinearLayout mediaFormatChooser;

  @NonNull
  public final NamedSpinner orientation;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final NamedSpinner resolution;

  @NonNull
  public final NamedSpinner sampleRate;

  @NonNull
  public final TextInputLayout textInputDialogSavePath;

  @NonNull
  public final NamedSpinner videoBitrate;

  @NonNull
  public final NamedSpinner videoCodec;

  @NonNull
  public final ToggleButton withAudio;

  /**
   * Stores the references as given, without any check. bind is the path that guarantees each one
   * is non-null and of the declared class.
   */
  public ScreenRecorderBinding(@NonNull NestedScrollView rootView, @NonNull NamedSpinner aacProfile,
      @NonNull NamedSpinner audioBitrate, @NonNull NamedSpinner audioChannelCount,
      @NonNull NamedSpinner audioCodec, @NonNull LinearLayout audioFormatChooser,
      @NonNull NamedSpinner avcProfile, @NonNull CardView cardviewAudio,
      @NonNull TextInputEditText editTextDialogSavePath, @NonNull NamedSpinner framerate,
      @NonNull NamedSpinner iframeInterval, @NonNull LinearLayout mediaFormatChooser,
      @NonNull NamedSpinner orientation, @NonNull Button recordButton,
      @NonNull NamedSpinner resolution, @NonNull NamedSpinner sampleRate,
      @NonNull TextInputLayout textInputDialogSavePath, @NonNull NamedSpinner videoBitrate,
      @NonNull NamedSpinner videoCodec, @NonNull ToggleButton withAudio) {
    this.rootView = rootView;
    this.aacProfile = aacProfile;
    this.audioBitrate = audioBitrate;
    this.audioChannelCount = audioChannelCount;
    this.audioCodec = audioCodec;
    this.audioFormatChooser = audioFormatChooser;
    this.avcProfile = avcProfile;
    this.cardviewAudio = cardviewAudio;
    this.editTextDialogSavePath = editTextDialogSavePath;
    this.framerate = framerate;
    this.iframeInterval = iframeInterval;
    this.mediaFormatChooser = mediaFormatChooser;
    this.orientation = orientation;
    this.recordButton = recordButton;
    this.resolution = resolution;
    this.sampleRate = sampleRate;
    this.textInputDialogSavePath = textInputDialogSavePath;
    this.videoBitrate = videoBitrate;
    this.videoCodec = videoCodec;
    this.withAudio = withAudio;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as NestedScrollView so scrolling methods can be
   * used without a cast.
   */
  @NonNull
  public NestedScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ScreenRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to set the layout params of the root. It is added manually below, so
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.screen_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ScreenRecorderBinding.bind(root);
  }

  @NonNull
  public static ScreenRecorderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A labeled block replaces nineteen separate throw statements. Any failed lookup jumps past
    // the return to the shared error code, carrying the last id written.
    missingId: {
      // Lookups run in alphabetical order of id name, and that order decides which view is
      // reported when several are missing. For example, a layout lacking both sample_rate and
      // with_audio reports sample_rate, because the first break ends the search.
      id = R.id.aac_profile;
      // Each cast assumes the view with that id has the declared class. A view of another class
      // throws ClassCastException here, not the missing-view exception.
      NamedSpinner aacProfile = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (aacProfile == null) {
        break missingId;
      }

      id = R.id.audio_bitrate;
      NamedSpinner audioBitrate = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (audioBitrate == null) {
        break missingId;
      }

      id = R.id.audio_channel_count;
      NamedSpinner audioChannelCount = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (audioChannelCount == null) {
        break missingId;
      }

      id = R.id.audio_codec;
      NamedSpinner audioCodec = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (audioCodec == null) {
        break missingId;
      }

      id = R.id.audio_format_chooser;
      LinearLayout audioFormatChooser = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (audioFormatChooser == null) {
        break missingId;
      }

      id = R.id.avc_profile;
      NamedSpinner avcProfile = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (avcProfile == null) {
        break missingId;
      }

      id = R.id.cardview_audio;
      CardView cardviewAudio = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardviewAudio == null) {
        break missingId;
      }

      id = R.id.edit_text_dialog_save_path;
      // The edit text and its enclosing TextInputLayout are bound separately, under distinct ids.
      // Each must therefore be present on its own.
      TextInputEditText editTextDialogSavePath = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextDialogSavePath == null) {
        break missingId;
      }

      id = R.id.framerate;
      NamedSpinner framerate = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (framerate == null) {
        break missingId;
      }

      id = R.id.iframe_interval;
      NamedSpinner iframeInterval = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (iframeInterval == null) {
        break missingId;
      }

      id = R.id.media_format_chooser;
      LinearLayout mediaFormatChooser = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mediaFormatChooser == null) {
        break missingId;
      }

      id = R.id.orientation;
      NamedSpinner orientation = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (orientation == null) {
        break missingId;
      }

      id = R.id.record_button;
      Button recordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.resolution;
      NamedSpinner resolution = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (resolution == null) {
        break missingId;
      }

      id = R.id.sample_rate;
      NamedSpinner sampleRate = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (sampleRate == null) {
        break missingId;
      }

      id = R.id.text_input_dialog_save_path;
      TextInputLayout textInputDialogSavePath = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputDialogSavePath == null) {
        break missingId;
      }

      id = R.id.video_bitrate;
      NamedSpinner videoBitrate = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (videoBitrate == null) {
        break missingId;
      }

      id = R.id.video_codec;
      NamedSpinner videoCodec = (NamedSpinner) ViewBindings.findChildViewById(rootView, id);
      if (videoCodec == null) {
        break missingId;
      }

      id = R.id.with_audio;
      ToggleButton withAudio = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (withAudio == null) {
        break missingId;
      }

      // The call is reached only after all nineteen lookups succeed. Casting the root requires the
      // inflated layout's top view to be a NestedScrollView.
      return new ScreenRecorderBinding((NestedScrollView) rootView, aacProfile, audioBitrate,
          audioChannelCount, audioCodec, audioFormatChooser, avcProfile, cardviewAudio,
          editTextDialogSavePath, framerate, iframeInterval, mediaFormatChooser, orientation,
          recordButton, resolution, sampleRate, textInputDialogSavePath, videoBitrate, videoCodec,
          withAudio);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no name in the resource table.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding refuses to return a partial result. A layout without a required id fails here,
    // when it is bound, rather than later on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
