package image2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import image.ImageRequest;

/**
 * 加载结果回调
 */
public interface ResultCallback {
    /**
     * 加载成功时回调
     *
     * @param request 图片加载请求
     * @param bitmap  加载的图片
     */
    void onSuccess(@NonNull ImageRequest request, @NonNull Bitmap bitmap);

    /**
     * 加载失败时回调
     *
     * @param request   图片请求
     * @param exception 异常
     */
    void onFailure(@NonNull ImageRequest request, @NonNull Exception exception);
}
