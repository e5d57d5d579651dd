/*
 * Wraps the platform constructor so callers get an AudioPlaybackCaptureConfiguration.Builder bound
 * to the given MediaProjection, ready for further playback-capture settings.
 */
package recorder;

import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

public final class AudioCaptureFactory {
    public static AudioPlaybackCaptureConfiguration.Builder createAudioCaptureBuilder(final MediaProjection data) {
        return new AudioPlaybackCaptureConfiguration.Builder(data);
    }
}
