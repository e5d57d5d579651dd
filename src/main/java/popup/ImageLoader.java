package popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import popupview.ImagePopupView;

/**
 * Loader used by the image popup. Every uri is an untyped Object, so implementations must accept
 * whatever data callers pass.
 */
public interface ImageLoader {

                /**
                 * snapshotView may be null; uri and imageView are required.
                 */
                void loadImage(@NonNull Object uri, @NonNull PhotoView imageView, @Nullable ImageView snapshotView);

    /**
     * 创建用于大图显示的View
     *
     * @param popupPosition popupPosition
     * @param uri           data
     * @param popupView     popup view
     * @param containerView photo view
     * @param progressBar   progress
     * @return holder view
     */
    View createView(int popupPosition, @NonNull Object uri, @NonNull final ImagePopupView popupView, @NonNull final PhotoView containerView, @NonNull final ProgressBar progressBar);

    /**
     * 获取缓存文件
     *
     * @param context context
     * @param uri     data
     * @return cache file
     */
    File getCacheFile(@NonNull Context context, @NonNull Object uri);


}
