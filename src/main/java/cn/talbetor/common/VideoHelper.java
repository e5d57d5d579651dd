/*
 * Reads basic facts about a local video file through Android media APIs: its play length, its
 * frame rate and sample frames. getDuration and getFps catch every exception and return -1 when
 * the value can't be read. extractFrames calls getFps, then uses MediaMetadataRetriever to read
 * the duration and fetch frames by index and by time, only logging what it gets. It releases the
 * retriever both when setting the data source fails and at the end.
 */
package cn.talbetor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.List;

import androidx.annotation.RequiresApi;

/**
 * 视频工具
 */

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class VideoHelper {
    public static final String TAG = "VideoHelper";

    /**
     * Returns the length in milliseconds. If MediaPlayer.create fails it returns null, the
     * following call throws and is caught, and the result stays -1.
     */
    public static int getDuration(Context context, String vecPath){
        int duration = -1;
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(vecPath)));
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        }catch (Exception e){
            e.printStackTrace();
        }
        return duration;
    }


    public static int getFps(String vecPath){
        int fps = -1;
        // 通过MediaExtractor 类提取媒体信息，例如，比特率、帧频、宽高、通道个数以及媒体时长等
        MediaExtractor extractor = new MediaExtractor();
        try {
            // 设置媒体信息源
            extractor.setDataSource(vecPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // When several video tracks exist, the last one that declares a frame rate sets
                // the result.
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                extractor.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return fps;
    }

    public static void extractFrames(String vecPath, long time) {
        int fps = getFps(vecPath);
        Log.e(TAG, "fps: " + fps);

        //调用不带参数的无参构造方法。
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //根据文件路径设置数据源
        try {
            retriever.setDataSource(vecPath);
        } catch (RuntimeException e) {
            try {
                retriever.release();
            } catch (Exception re) {
                re.printStackTrace();
            }
            // The retriever is released before the exception is rethrown, since the method exits
            // here and nothing else would free it.
            throw e;
        }

        // 获取视频总时长
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long durationInt = 0L;
        try {
            // A missing duration makes parseLong throw, which leaves durationInt at 0.
            durationInt = Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "duration: " + duration + "  " + durationInt);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android P 新添加的 getFramesAtIndex 方法可以实现按帧数来获取帧。
            try {
                Bitmap frameBitmap = retriever.getFrameAtIndex(0);
                Log.e(TAG, "getFrameAtIndex 0: " + frameBitmap.getWidth() + "x" + frameBitmap.getHeight());

                // Frame count is fps times milliseconds over 1000, so 30 fps and 4000 ms give 120.
                // With fps at -1 or duration at 0 the count is not positive, and the default of 60
                // frames is used.
                int numFrames = (int) (fps * durationInt / 1000);
                if (numFrames <= 0) {
                    numFrames = 60;
                }
                Log.e(TAG, "numFrames: " + numFrames);
                for (int i = 0; i < numFrames; i++) {
                    Bitmap bitmap = retriever.getFrameAtIndex(i);
                    Log.w(TAG, "bitmap : " + bitmap);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            // time is in microseconds, as MediaMetadataRetriever expects.
            Bitmap frameBitmap = retriever.getFrameAtTime(time);
            Log.e(TAG, "frameBitmap : " + frameBitmap);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            retriever.release();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
