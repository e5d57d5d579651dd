package app.loader.api;

import java.io.File;
import java.util.List;

/**
 * 监听器
 */
public interface FileSelectionListener {

    /**
     * 启动
     */
    void onStart();

    /**
     * 进度
     *
     * @param file     文件
     * @param progress 进度
     */
    void onProgress(File file, int progress);

    /**
     * 完成
     *
     * @param file 文件
     */
    void onComplete(List<File> file);


}
