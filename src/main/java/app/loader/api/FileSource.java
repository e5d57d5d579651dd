package app.loader.api;

import android.net.Uri;

/**
 * 通过这个接口可以提供不同类型的资源
 */
public interface FileSource {

    /**
     * @return 返回格式（mime类型）
     */
    String getMimeType();

    /**
     * @return 格式数组
     */
    String[] getMimeTypes();

    /**
     * @return 名字
     */
    String getName();

    /**
     * @return Uri
     */
    Uri getUri();

    /**
     * @return 路径
     */
    String[] getPaths();

}
