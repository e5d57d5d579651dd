/*
 * Copies content URIs into a local destination directory. toPath must pass
 * FileUtil2.isDirectoryPath, and the UriList must be non-empty with a primary URI. The primary
 * URI's path becomes the base. Each document URI is placed at its path relative to that base, and
 * its flattened tree is mirrored under the destination, with directories created and files
 * streamed through the content resolver. Other URIs are copied flat under their display name.
 * Every target is checked for canonical containment in the destination, and the notification
 * advances once per URI. The result is true unless an attempted stream copy returned a negative
 * count.
 */
package app.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.event.EventBus;
import app.event.UriItem;

import cn.talbetor.model.UriList;
import cn.talbetor.model.UriProgress;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.garvarex.DocumentViewModel;
import app.io.IoUtil;
import app.logging.DebugLog;
import text.MessageFormatter;
import app.copy.FileUtil2;
import exception.RequestException;

public class CopyUriTask extends BaseNotifier {
    /**
     * SAF-based copy task.
     * Copies files/directories from src URI tree to destAbs path.
     */
    public static final String FROM_URI_KEY = "fromUri";
    /**
     * Must name a directory accepted by FileUtil2.isDirectoryPath, otherwise execute returns false
     * at once.
     */
    public static final String TO_PATH_KEY = "toPath";
    public static final String CP_URI_TAG = "cpUri";

    public CopyUriTask() {
    }

    /**
     * The int argument is ignored.
     */
    public CopyUriTask(int i) {
    }

    // No-op progress callback
    public static void reportProgress(long copied, long total) {
    }

    // No-op speed callback
    public static void reportSpeed(long copied, long elapsedNanos) {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        Bundle data = new Bundle();
        UriList uriHolder = request.params.getParcelable(FROM_URI_KEY);
        String toPath = request.params.getString(TO_PATH_KEY);
        int done = 0;
        boolean allCopied = true;
        File dest = null;
        // True only when toPath passed the directory check; an exception from that check counts as
        // false.
        boolean sameHost;
        try {
            if (FileUtil2.isDirectoryPath(toPath)) {
                dest = new File(toPath);
                sameHost = true;
            } else {
                sameHost = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sameHost = false;
        }
        // Rejects a missing list, an empty list or a null primary URI, returning false before any
        // notification is shown.
        if (uriHolder == null || !sameHost || uriHolder.getUris() == null
                || uriHolder.getUris().isEmpty() || uriHolder.getUri() == null) {
            data.putBoolean("boolean", false);
            return data;
        }

        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        int notificationId = new Random().nextInt();
        String destPath = dest.getAbsolutePath();
        ArrayList<Uri> uris = uriHolder.getUris();
        int total = uris.size();

        Bitmap ic = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        showProgressWithIcon(context, notificationId,
                MessageFormatter.format("copy to ", destPath),
                0, ic, R.drawable.ic_notification_copy, null);

        // Base path of the primary URI. Source paths must start with it so that their remainder
        // can be mapped under destPath.
        String path = DocumentViewModel.getPath(context, uriHolder.getUri());
        for (Uri u : uris) {
            DocumentViewModel.Companion companion = DocumentViewModel.Companion;
            String uriPath = companion.getPath(context, u);
            // If source is a document, use tree traversal logic
            if( companion.documentExists(context, u) ) {
                if( path!=null && !TextUtils.isEmpty(path) ) {
                    if( uriPath==null || TextUtils.isEmpty(uriPath) ) {
                        DebugLog.log("error dirPath:", uriPath, CP_URI_TAG);
                        continue;
                    }
                    if (!uriPath.startsWith(path)) {
                        DebugLog.log("error dirPath:", uriPath, CP_URI_TAG);
                        continue;
                    }
                    // Example: base "/a/docs" and uriPath "/a/docs/sub" give "/sub", so the
                    // directory dest/sub is created.
                    String targetRelPath = uriPath.substring(path.length());
                    File targetFile = new File(destPath, targetRelPath);
                    // Canonical containment rejects relative parts such as ".." that would resolve
                    // outside destPath.
                    if (!isWithinDir(destPath, targetFile)) {
                        DebugLog.log("error dirPath:", uriPath, CP_URI_TAG);
                        continue;
                    }
                    if (!targetFile.exists()) {
                        boolean mkdirs = targetFile.mkdirs();
                        String msg = "mkdirs> " + mkdirs + "  " + targetFile.getAbsolutePath();
                        Log.e(CP_URI_TAG, msg);
                    }
                }
                List<UriProgress> def = companion.flattenTree(context, u);

                for (UriProgress up : def) {
                    long size = up.size;
                }

                if( path!=null && !TextUtils.isEmpty(path) ) {
                    for (UriProgress d : def) {
                        String docId = d.docId;
                        // Entries whose docId maps to a null path or a path outside the base are
                        // skipped without a log entry.
                        String targetAbsPath = companion.docIdToPath(docId);
                        if( targetAbsPath!=null && targetAbsPath.startsWith(path) ) {
                            String targetRelPath = targetAbsPath.substring(path.length());
                            File targetFile = new File(destPath, targetRelPath);
                            if (!isWithinDir(destPath, targetFile)) {
                                DebugLog.log("error path:", targetAbsPath, CP_URI_TAG);
                                continue;
                            }
                            // Directory entries are only created and never copied; file entries
                            // also get their parent directories made first.
                            if (d.isDirectory) {
                                if (!targetFile.exists()) {
                                    boolean mkdirs = targetFile.mkdirs();
                                }
                                continue;
                            }

                            File parent = targetFile.getParentFile();
                            if (parent != null && !parent.exists()) {
                                boolean mkdirs = parent.mkdirs();
                            }

                            try {
                                // Failures creating the empty file are only printed;
                                // copyUriToFile's return value decides whether the entry counts as
                                // failed.
                                boolean newFile = targetFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            long result = copyUriToFile(context, d.uri, targetFile.getAbsolutePath());
                            // Only a negative result marks failure; a zero-byte copy still counts
                            // as success.
                            int a = result < 0 ? -1 : (result == 0 ? 0 : 1);
                            if (a < 0) {
                                allCopied = false;
                            }
                        }
                    }
                }

            }
            else {
                // URIs that are not documents land directly in destPath under their display name,
                // after the same containment check.
                String displayName = companion.getDisplayName(context, u);
                File target = new File(destPath, displayName);
                if (isWithinDir(destPath, target)) {
                    if (copyUriToFile(context, u, target.getAbsolutePath()) < 0) {
                        allCopied = false;
                    }
                } else {
                    DebugLog.log("error name:", displayName, CP_URI_TAG);
                }
            }

            // Counts every URI, including skipped ones; 2 of 4 done shows 50 percent.
            done++;
            String text = textutil.Strings.join("", u);
            showProgressWithIcon(context, notificationId, text, done * 100 / total,
                    ic, R.drawable.ic_notification_copy, null);
        }
        cancelDelayed(context, notificationId, 3000L);

        // Send event
        UriItem event = new UriItem();
        event.refresh = Boolean.TRUE;
        event.path = destPath;
        EventBus.getDefault().post(event);

        // sameHost is always true at this point, so the result reduces to allCopied.
        data.putBoolean("boolean", sameHost && allCopied);
        return data;
    }

    /**
     * Resolves symlinks and ".." through canonical paths, and appends the separator so a sibling
     * such as "/a/bc" fails for base "/a/b". An IOException counts as outside.
     */
    private static boolean isWithinDir(String basePath, File target) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(base) || targetPath.startsWith(
                    base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the count from copyStreamLong, or -1 if opening or copying throws anything; both
     * streams are closed in finally either way.
     */
    public final long copyUriToFile(Context context, Uri srcUri, String destAbs) {
        /* getContentResolver().openInputStream */
        InputStream is = null;
        BufferedOutputStream bos = null;
        try {
            is = context.getContentResolver().openInputStream(srcUri);
            bos = new BufferedOutputStream(new FileOutputStream(destAbs));
            return FileUtil2.copyStreamLong(is, bos, new ProgressCallbackAdapter(0));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(is);
            IoUtil.close(bos);
        }
        return -1;
    }

}
