package image2;

import android.graphics.Bitmap;

import java.io.File;

import androidx.annotation.NonNull;

/**
 * Both outcomes hand back the bitmap that was being saved.
 */
public interface SaveCallback {

    /**
     * 保存成功时回调
     *
     * @param bitmap 加载的图片
     * @param file   保存的文件
     */
    void onSaved(@NonNull Bitmap bitmap, @NonNull File file);

    /**
     * 保存失败时回调
     *
     * @param bitmap    加载的图片
     * @param exception 引发的异常
     */
    void onSaveFailed(@NonNull Bitmap bitmap, @NonNull Exception exception);
}
