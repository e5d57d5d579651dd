/*
 * Extracts every entry of a RAR archive named in the request extras into a directory, and returns
 * a Bundle with a success flag and the directory used. When no target is given, it defaults to a
 * folder beside the archive, named after it without ".rar". In batch mode it first sums the
 * unpacked sizes of all file entries so progress can be scaled. It then reads the entries in
 * archive order, writing each file at once and holding back directory entries, which are created
 * afterwards shortest name first. Every exception is caught and logged, so a failure shows only as
 * a false flag.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;
import exception.RequestException;
import com.github.junrar.Archive;

import cn.talbetor.common.FileUtil;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * 把 rar 解压到 某路径
 */
public class RarExtractAllOperation extends BaseNotifier {
    public static final String OPERATION_NAME = "RarExtractAllOperation";
    public static final String EXTRACT_PATH = "extractPath";
    public static final String RAR_PATH = "rarPath";
    public static final String PASSWORD = "password";
    /**
     * When false, no entry is extracted: only an ongoing notification is posted, and the call
     * still reports success.
     */
    public boolean batchMode = true;
    public static final String ARCHIVE_FILE_NAME = "archive.jar";

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String rarPath = request.extras.getString(RAR_PATH);
        String extractPath = request.extras.getString(EXTRACT_PATH);
        String password = request.extras.getString(PASSWORD);
        Bundle b = new Bundle();

        // Stays false unless the whole block finishes without throwing, so a null rarPath or a
        // missing file also gives false.
        boolean result = false;
        if (rarPath != null) {

            try {
                File rarFile = new File(rarPath);
                // 文件不存在时直接返回失败
                if (rarFile.exists()) {
                    // The password goes straight to the archive; isPass is only logged and
                    // extraction goes ahead either way.
                    Archive archive = new Archive(rarFile, null, password, false);
                    try {
                    boolean isPass = archive.isPass();
                    Log.e(OPERATION_NAME, "isPass:" + isPass);
                    if (!isPass) {
                        Log.e(OPERATION_NAME, rarPath + " is NOT pass!");
                    }
                    Log.e(OPERATION_NAME, "isEncry:" + archive.isEncrypted());
                    // Example: "/sdcard/a/book.rar" gives "/sdcard/a/book". The length check
                    // leaves a name that is exactly ".rar" unchanged.
                    if (extractPath == null) {
                        File parent = rarFile.getParentFile();
                        if (parent != null) {
                            extractPath = parent.getAbsolutePath();
                            String fileName = rarFile.getName();
                            if (fileName.endsWith(".rar")) {
                                if (fileName.length() > 4) {
                                    fileName = fileName.substring(0, fileName.length() - 4);
                                }
                            }
                            if (extractPath.endsWith("/")) {
                                extractPath += fileName;
                            } else {
                                extractPath += "/" + fileName;
                            }
                        }
                    }
                    // A random id per call ties together the progress updates and the final cancel
                    // of one notification.
                    Random random = new Random(System.currentTimeMillis());
                    int archiveId = random.nextInt();
                    String fileSeparator = File.separator;
                    if (!extractPath.endsWith(fileSeparator)) {
                        extractPath += fileSeparator;
                    }
                    if (batchMode) {
                        // The first pass counts only file sizes. Clamping the total to 1 avoids a
                        // division by zero when every entry is a directory or empty.
                        long overallSize = 0;
                        for (FileHeader fileHeader : archive.getFileHeaders()) {
                            if (fileHeader != null) {
                                boolean isD = fileHeader.isDirectory();
                                Log.e(OPERATION_NAME, (isD ? "+" : " ") + fileHeader.getFileName());
                                long fileSize = fileHeader.getFullUnpackSize();
                                if (!isD) overallSize += fileSize;
                            }
                        }
                        if (overallSize < 1) overallSize = 1;
                        long totalUncompressSize = 0;
                        FileHeader fh;
                        ArrayList<FileHeader> fileHeaders = new ArrayList<>();
                        // The second pass adds up the sizes of the files written so far. Example:
                        // files of 30 and 70 bytes out of 100 show 30 and then 100.
                        while ((fh = archive.nextFileHeader()) != null) {
                            boolean isD = fh.isDirectory();
                            // The entry name is cleaned by FileUtil before it is joined to
                            // extractPath.
                            String fileName = FileUtil.sanitizeFileName(fh.getFileName());
                            if (!isD) {
                                totalUncompressSize += fh.getFullUnpackSize();
                                float percent = totalUncompressSize * 1.0f / overallSize ;
                                int progress = (int) (percent * 100);

                                File file = new File(extractPath, fileName);
                                File folder = file.getParentFile();
                                // Parent folders must exist before FileOutputStream can create the
                                // file.
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                OutputStream out = new FileOutputStream(file);
                                try {
                                    archive.extractFile(fh, out);
                                    out.flush();
                                } catch (RarException e) {
                                    Log.e(OPERATION_NAME, fileName + " RarException:" + e.getMessage());
                                    e.printStackTrace();
                                    out.close();
                                    file.delete();
                                    cancelDelayed(context, archiveId, 3000);
                                    throw e;
                                } finally {
                                    out.close();
                                }
                                showProgress(context, archiveId, fileName, progress, R.drawable.ic_notification_unarchive, null);
                            } else {
                                // Directory entries are collected here and created after all files
                                // are written.
                                fileHeaders.add(fh);
                            }
                        }
                        // Shorter names first puts a parent such as "a/" before "a/b/". Entries
                        // with a null name compare as equal.
                        Collections.sort(fileHeaders, new Comparator<FileHeader>() {
                            @Override
                            public int compare(FileHeader lhs, FileHeader rhs) {
                                String lName = lhs.getFileName();
                                String rName = rhs.getFileName();
                                if (lName != null && rName != null) {
                                    return lName.length() - rName.length();
                                }
                                return 0;
                            }
                        });
                        for (FileHeader fh2 : fileHeaders) {
                            String fileName = FileUtil.sanitizeFileName(fh2.getFileName());
                            File file = new File(extractPath, fileName);
                            // This also creates directories that hold no files, which the file
                            // loop would never make.
                            if (!file.exists()) file.mkdirs();
                        }
                        fileHeaders.clear();
                    } else {
                        showOngoingNotification(context, archiveId, rarPath, null, R.drawable.ic_notification_unarchive, null);
                    }
                    cancelDelayed(context, archiveId, 3000);
                    } finally {
                        // The archive is closed whether the loop finishes or throws.
                        archive.close();
                    }
                    result = true;
                }
            } catch (RarException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The Bundle keys are "boolean" and "path", and "path" is set only on success.
        b.putBoolean("boolean", result);
        if (result) {
            b.putString("path", extractPath);
        }else {
            Log.e(OPERATION_NAME,rarPath+" Extract error!");
        }
        return b;
    }

}
